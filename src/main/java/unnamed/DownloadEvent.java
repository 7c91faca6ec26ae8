package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * FileDownloader callback of a task: type 1 pending, 2 started, 3 connected, 4 progress,
 * 5 completed, 6 paused, 7 error, 8 warn, 9 retry.
 */
public class DownloadEvent {
    public int type;
    public String path;
    /** FileDownloader status of the task */
    public byte status;
    public long soFarBytes;
    public long totalBytes;
    /** in KB/s */
    public int speed;

    /**
     * Snapshot of the task when the event is made. Later progress needs a new event.
     */
    public DownloadEvent(BaseDownloadTask task, int type) {
        this.type = type;
        this.path = task.getPath();
        this.status = task.getStatus();
        // Large-file getters return long, so sizes beyond the int range are kept.
        this.soFarBytes = task.getLargeFileSoFarBytes();
        this.totalBytes = task.getLargeFileTotalBytes();
        this.speed = task.getSpeed();
    }
}
