/*
 * Plain holder for the fields parsed from one post, set one by one through setters; typename tells
 * a single image, a video and a sidecar apart.
 */
package unnamed;

import java.util.List;

/**
 * Details of one post (GraphQL shortcode_media).
 */
public class PostDetail {
    /** GraphImage, GraphVideo or GraphSidecar */
    private String typename;
    /**
     * Every field starts as null, or 0 for takenAt, until its setter runs; nothing here checks
     * that the setters were called.
     */
    private String id;
    private String displayUrl;
    private String videoUrl;
    /**
     * Has no initial value, so it stays null until setMediaFiles is called, unlike StoryItem's
     * list, which starts empty.
     */
    private List<MediaFile> mediaFiles;
    private String caption;
    private double takenAt;
    private PostOwner owner;

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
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

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTakenAt(double takenAt) {
        this.takenAt = takenAt;
    }

    public void setOwner(PostOwner owner) {
        this.owner = owner;
    }
}
