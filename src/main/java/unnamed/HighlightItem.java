/*
 * A plain Serializable bean of a highlight's id, cover url and title; HighlightAdapter shows the
 * cover and title and hands the whole item to its listener on a tap.
 */
package unnamed;

import java.io.Serializable;

/**
 * One story highlight of the user.
 */
public class HighlightItem implements Serializable {
    private String id;
    private String coverUrl;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
