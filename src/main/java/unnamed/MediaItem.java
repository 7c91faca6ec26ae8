/*
 * Plain holder for one story or highlight media, filled through setters and read back by getters.
 * Two reads derive values instead of returning a field: getTimestamp narrows the fractional
 * takenAt to whole seconds, and getOwnerJson turns the owner into JSON text with Gson on each
 * call.
 */
package unnamed;

import com.google.gson.Gson;

/**
 * One story or highlight media.
 */
public class MediaItem {
    private String id;
    /**
     * Seconds as a double, so it can keep a fractional part; getTimestamp drops that part.
     */
    private double takenAt;
    private String imageUrl;
    private String caption;
    /** 1 image, 2 video */
    private int mediaType;
    private boolean video;
    private String videoUrl;
    private String code;
    private PostOwner owner;
    private boolean downloaded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getTakenAt() {
        return takenAt;
    }

    public void setTakenAt(double takenAt) {
        this.takenAt = takenAt;
    }

    /**
     * @return taken_at in seconds
     */
    public long getTimestamp() {
        // The cast truncates toward zero, e.g. 1500000000.9 becomes 1500000000.
        return (long) takenAt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PostOwner getOwner() {
        return owner;
    }

    public void setOwner(PostOwner owner) {
        this.owner = owner;
    }

    public String getOwnerJson() {
        // A new Gson is made on each call; the text carries the owner's id, username and
        // profilePicUrl fields.
        return new Gson().toJson(owner);
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }
}
