/*
 * Holds one row of the favourites table as plain fields with getters and setters; FavoriteStore
 * builds it when adding a user and updates it when removing one.
 */
package unnamed;

/**
 * A favourite Instagram user (table FAVORITE_DB_MODEL); userModelJson holds the FavoriteItem.
 */
public class FavoriteDbModel {
    /**
     * FavoriteStore passes null when adding, so the DAO assigns the row id.
     */
    private Long id;
    private String userName;
    private String userModelJson;
    /**
     * An int here, while FavoriteItem keeps a long; FavoriteStore casts it, so a value past the
     * int range wraps.
     */
    private int latestReelMedia;
    private boolean isFavorite;
    /**
     * Time of removal in milliseconds; 0 while the user is still a favourite.
     */
    private long disFavoriteTime;

    public FavoriteDbModel(Long id, String userName, String userModelJson, int latestReelMedia, boolean isFavorite,
                           long disFavoriteTime) {
        this.id = id;
        this.userName = userName;
        this.userModelJson = userModelJson;
        this.latestReelMedia = latestReelMedia;
        this.isFavorite = isFavorite;
        this.disFavoriteTime = disFavoriteTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserModelJson() {
        return userModelJson;
    }

    public void setUserModelJson(String userModelJson) {
        this.userModelJson = userModelJson;
    }

    public int getLatestReelMedia() {
        return latestReelMedia;
    }

    public void setLatestReelMedia(int latestReelMedia) {
        this.latestReelMedia = latestReelMedia;
    }

    public boolean getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public long getDisFavoriteTime() {
        return disFavoriteTime;
    }

    public void setDisFavoriteTime(long disFavoriteTime) {
        this.disFavoriteTime = disFavoriteTime;
    }
}
