package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the download history, made from a download record.
 * type: 0 image, 1 video, 8 several media, 1000 ad row; status: 1 downloading, 2 finished or stopped.
 */
public class HistoryItem {
    public List<MediaFile> mediaFiles = new ArrayList<>();
    private long id;
    private String mediaId;
    private int type;
    private int status;
    private String filePath;
    private String sourceUrl;
    private String thumbnail;
    private String text;
    private long timestamp;
    private PostOwner owner;

    /**
     * Leaves every field at its default. mediaFiles starts as an empty list.
     */
    public HistoryItem() {
    }

    public HistoryItem(Context context, StoryItem record) {
        id = record.getId();
        mediaId = record.getMediaId();
        type = record.getType();
        status = record.getStatus();
        sourceUrl = record.getUrl();
        thumbnail = record.getImageUrl();
        text = record.getCaption();
        timestamp = record.getTakenAt();
        mediaFiles = record.getMediaFiles();
        // Gson yields null for a null or empty owner JSON. getOwnerName then returns "".
        owner = new OwnerParser().parse(record.getOwnerJson());
        // Type 8 has several files, so filePath stays null for it. Every other type needs at least
        // one file in the record.
        if (type != 8) {
            filePath = record.getFiles().get(0).getPath(context);
        }
    }

    public long getId() {
        return id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** local file of an image or video item */
    public String getFilePath() {
        return filePath;
    }

    /** url the file of an image or video item is downloaded from */
    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    /** caption */
    public String getCaption() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public PostOwner getOwner() {
        return owner;
    }

    public String getOwnerName() {
        // "" when the owner JSON produced no owner.
        return owner == null ? "" : owner.getUsername();
    }
}
