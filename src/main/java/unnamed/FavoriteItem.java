/*
 * A plain Serializable bean of one user's profile fields. FavoriteStore stores it whole as Gson
 * JSON and reads it back by field name, so renaming a field stops it matching rows already stored.
 */
package unnamed;

import java.io.Serializable;

/**
 * An Instagram user of the story list, the search results or the favourites.
 */
public class FavoriteItem implements Serializable {
    private String userId;
    private String username;
    private String fullName;
    private String profilePicUrl;
    /**
     * A long here; FavoriteStore casts it to int for its row, and LatestReelComparator orders
     * users by it, smallest first.
     */
    private long latestReelMedia;
    /** 1 = private account the current user does not follow */
    private int privateStatus;
    /**
     * Kept inside the stored JSON as well, apart from the row's own isFavorite flag.
     */
    private boolean favorite;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public long getLatestReelMedia() {
        return latestReelMedia;
    }

    public void setLatestReelMedia(long latestReelMedia) {
        this.latestReelMedia = latestReelMedia;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
