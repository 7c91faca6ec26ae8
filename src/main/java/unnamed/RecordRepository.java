package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Pages and single rows of the download records for the history screen.
 */
public class RecordRepository {
    private static RecordRepository instance;

    public static RecordRepository getInstance() {
        if (instance == null) {
            instance = new RecordRepository();
        }
        return instance;
    }

    /**
     * Page {@code page} (from 0) of {@code pageSize} records, newest first.
     */
    public List<StoryItem> queryRecords(Context context, int pageSize, int page) {
        return DownloadRecordManager.getInstance().query(context, null, null, page * pageSize + "," + pageSize);
    }

    public List<StoryItem> queryById(Context context, long id) {
        return DownloadRecordManager.getInstance().query(context, "_id = ?", new String[]{String.valueOf(id)}, null);
    }
}
