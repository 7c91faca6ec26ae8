/*
 * Stores download records as rows of one SQLite table, turning each StoryItem into a row and back.
 * The open helper is made on first use and every read and write goes through getDatabase. query
 * builds StoryItems from rows, newest id first, and getRecord and isDownloaded narrow it to one
 * media id. save chooses insert or update by whether the item already carries an id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the download records in the table "download_record" of download_record.db.
 */
public class DownloadRecordManager {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static DownloadRecordManager instance;
    private SQLiteOpenHelper helper;

    public static DownloadRecordManager getInstance() {
        if (instance == null) {
            instance = new DownloadRecordManager();
        }
        return instance;
    }

    /**
     * The helper is built once and holds the application context rather than the caller's, so a
     * passed activity is not kept; onUpgrade is empty, so an existing version 1 database is left
     * as it is.
     */
    private synchronized SQLiteDatabase getDatabase(Context context) {
        if (helper == null) {
            helper = new SQLiteOpenHelper(context.getApplicationContext(), "download_record.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // media_files holds a JSON array of MediaFile objects and owner a JSON string,
                    // both as text.
                    db.execSQL("CREATE TABLE download_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, media_id TEXT,"
                            + " type INTEGER, status INTEGER, image_url TEXT, video_url TEXT, media_files TEXT,"
                            + " owner TEXT, caption TEXT, taken_at INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    public boolean isDownloaded(Context context, String mediaId) {
        return getRecord(context, mediaId) != null;
    }

    public StoryItem getRecord(Context context, String mediaId) {
        // Limit "1" with the newest-first order of query gives the latest row when one media id
        // was saved more than once, since save inserts a new row for every item without an id.
        List<StoryItem> records = query(context, "media_id = ?", new String[]{mediaId}, "1");
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * Inserts a new record (and gives it its id) or updates the stored one.
     */
    public void save(Context context, StoryItem record) {
        // Each MediaFile becomes one JSON object of the array kept in media_files; an empty list
        // stores "[]".
        JSONArray mediaFiles = new JSONArray();
        for (MediaFile mediaFile : record.getMediaFiles()) {
            mediaFiles.put(mediaFile.toJson());
        }
        ContentValues values = new ContentValues();
        values.put("media_id", record.getMediaId());
        values.put("type", record.getType());
        values.put("status", record.getStatus());
        values.put("image_url", record.getImageUrl());
        values.put("video_url", record.getVideoUrl());
        values.put("media_files", mediaFiles.toString());
        values.put("owner", record.getOwnerJson());
        values.put("caption", record.getCaption());
        values.put("taken_at", record.getTakenAt());
        // A null id means the item is not stored yet: insert returns the new row id, or -1 on
        // failure, and that id is written back so the next save of the same item updates its row.
        if (record.getId() == null) {
            record.setId(getDatabase(context).insert("download_record", null, values));
        } else {
            getDatabase(context).update("download_record", values, "_id = ?", new String[]{String.valueOf(record.getId())});
        }
    }

    public void delete(Context context, long id) {
        getDatabase(context).delete("download_record", "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Records matching the selection, newest first.
     */
    List<StoryItem> query(Context context, String selection, String[] selectionArgs, String limit) {
        List<StoryItem> records = new ArrayList<>();
        // A null column list selects all columns; ordering by _id DESC puts the newest first, and
        // a null limit returns every match.
        Cursor cursor = getDatabase(context).query("download_record", null, selection, selectionArgs, null, null, "_id DESC", limit);
        try {
            while (cursor.moveToNext()) {
                StoryItem record = new StoryItem();
                record.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                record.setMediaId(cursor.getString(cursor.getColumnIndexOrThrow("media_id")));
                record.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
                record.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("status")));
                record.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
                record.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
                // A malformed media_files value throws JSONException, which leaves the loop, so
                // only the records read before that row are returned.
                JSONArray mediaFiles = new JSONArray(cursor.getString(cursor.getColumnIndexOrThrow("media_files")));
                for (int i = 0; i < mediaFiles.length(); i++) {
                    record.getMediaFiles().add(MediaFile.fromJson(mediaFiles.getJSONObject(i)));
                }
                record.setOwnerJson(cursor.getString(cursor.getColumnIndexOrThrow("owner")));
                record.setCaption(cursor.getString(cursor.getColumnIndexOrThrow("caption")));
                record.setTakenAt(cursor.getLong(cursor.getColumnIndexOrThrow("taken_at")));
                records.add(record);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, whether the loop ends normally or throws.
            cursor.close();
        }
        return records;
    }
}
