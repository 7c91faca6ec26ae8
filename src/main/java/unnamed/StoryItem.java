/*
 * Holds one download record, whose type decides how its files are read. Type 8 uses the mediaFiles
 * list, while types 0 and 1 are built on demand from the single imageUrl and videoUrl. getUrl and
 * getFiles are the two reads that derive a value instead of returning a field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Record of one download, kept by DownloadRecordManager.
 * type: 0 image, 1 video, 8 several media; status: 1 downloading, 2 finished or stopped.
 */
public class StoryItem {
    /**
     * Boxed, so it is null until set; RecordRepository looks rows up by it as _id.
     */
    private Long id;
    private String mediaId;
    private int type;
    private int status;
    private String imageUrl;
    private String videoUrl;
    /**
     * Starts as an empty list rather than null, though setMediaFiles may replace it with null.
     */
    private List<MediaFile> mediaFiles = new ArrayList<>();
    private String ownerJson;
    private String caption;
    private long takenAt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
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

    /** url of the main file: the video for a video, else the image */
    public String getUrl() {
        // Only type 1 returns videoUrl; types 0 and 8 both return imageUrl.
        return type == 1 ? videoUrl : imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public List<MediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(List<MediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    /**
     * The files this record downloads: its media files, or the one image or video.
     */
    public List<MediaFile> getFiles() {
        if (type == 8) {
            // Returns the field itself, so changes made through the result change this record.
            return mediaFiles;
        }
        // A new MediaFile is built on each call; a video record also carries imageUrl, which the
        // pager uses as the cover.
        MediaFile file = new MediaFile();
        file.setVideo(type == 1);
        file.setImageUrl(imageUrl);
        file.setVideoUrl(videoUrl);
        // The list is immutable: add or remove throws UnsupportedOperationException.
        return Collections.singletonList(file);
    }

    public String getOwnerJson() {
        return ownerJson;
    }

    public void setOwnerJson(String ownerJson) {
        this.ownerJson = ownerJson;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public long getTakenAt() {
        return takenAt;
    }

    public void setTakenAt(long takenAt) {
        this.takenAt = takenAt;
    }
}
