package unnamed;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Title and album of an audio file, read from the MediaStore for a history row.
 */
public class MediaInfo {
    private String title;
    private long albumId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    /** album art of the file, for Glide */
    public Uri getAlbumArt() {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    public String getTitle() {
        return title;
    }
}
