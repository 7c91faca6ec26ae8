package unnamed;

/**
 * The favourite flag of the user with this key changed.
 */
public class FavoriteChangedEvent {
    public String key;
    public boolean favorite;

    public FavoriteChangedEvent(String key, boolean favorite) {
        this.key = key;
        this.favorite = favorite;
    }
}
