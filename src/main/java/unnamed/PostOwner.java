/*
 * Holds the id, username and profile picture url of a post's owner. It is Serializable so it can
 * travel inside the Serializable PreviewItem, and MediaItem writes it out as JSON through Gson.
 */
package unnamed;

import java.io.Serializable;

/**
 * Owner of a post or story.
 */
public class PostOwner implements Serializable {
    private String id;
    private String username;
    private String profilePicUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }
}
