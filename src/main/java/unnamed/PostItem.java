/*
 * Plain holder for one IGTV video, which PostAdapter reads to fill a grid cell.
 */
package unnamed;

/**
 * One IGTV video.
 */
public class PostItem {
    /**
     * PostAdapter uses it as the cell id, which SelectableGridAdapter passes to
     * DownloadRecordManager.isDownloaded.
     */
    private String mediaId;
    /**
     * Seconds as a double; the grid narrows it to a long before formatting the relative time.
     */
    private double takenAt;
    /**
     * Cover picture url, shown as the cell thumbnail.
     */
    private String imageUrl;
    private String videoUrl;
    private String caption;
    private int mediaType;
    private PostOwner owner;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public double getTakenAt() {
        return takenAt;
    }

    public void setTakenAt(double takenAt) {
        this.takenAt = takenAt;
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

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getMediaType() {
        return mediaType;
    }

    public PostOwner getOwner() {
        return owner;
    }

    public void setOwner(PostOwner owner) {
        this.owner = owner;
    }
}
