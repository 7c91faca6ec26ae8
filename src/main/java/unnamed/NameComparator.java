/*
 * Orders favorites by username ignoring case, e.g. "alice" before "Bob".
 */
package unnamed;

import java.util.Comparator;

/**
 * Alphabetical by username.
 */
public class NameComparator implements Comparator<FavoriteItem> {

    @Override
    public int compare(FavoriteItem a, FavoriteItem b) {
        return a.getUsername().compareToIgnoreCase(b.getUsername());
    }
}
