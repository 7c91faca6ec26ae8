package unnamed;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * FileDownloader callback of a task: type 1 pending, 2 started, 3 connected, 4 progress,
 * 5 completed, 6 paused, 7 error, 8 warn, 9 retry.
 */
public class DownloadEvent {
    public int type;
    /** path of the file */
    public String b;
    /** FileDownloader status of the task */
    public byte c;
    /** bytes downloaded */
    public long d;
    /** total bytes */
    public long e;
    /** speed in KB/s */
    public int f;

    public DownloadEvent(BaseDownloadTask task, int type) {
        this.type = type;
        this.b = task.getPath();
        this.c = task.getStatus();
        this.d = task.getLargeFileSoFarBytes();
        this.e = task.getLargeFileTotalBytes();
        this.f = task.getSpeed();
    }
}
