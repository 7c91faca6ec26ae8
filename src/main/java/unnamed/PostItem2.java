/*
 * Plain holder for one post of a user's post grid. Unlike PostItem, its mediaType can also mark a
 * post with several media, and it carries the post's shortcode.
 */
package unnamed;

/**
 * One post of the user's post grid.
 */
public class PostItem2 {
    private String id;
    /**
     * Seconds as a double, as in the other media holders.
     */
    private double takenAt;
    /**
     * The single picture url kept for the post, whatever its mediaType.
     */
    private String imageUrl;
    /** 1 image, 2 video, 8 several media */
    private int mediaType;
    private PostOwner owner;
    private String shortcode;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setOwner(PostOwner owner) {
        this.owner = owner;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }
}
