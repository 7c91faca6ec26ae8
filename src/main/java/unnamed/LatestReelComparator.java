/*
 * Orders users by latestReelMedia ascending; Long.compare avoids the overflow that subtracting two
 * longs could give.
 */
package unnamed;

import java.util.Comparator;

/**
 * Oldest latest story first.
 */
public class LatestReelComparator implements Comparator<FavoriteItem> {

    @Override
    public int compare(FavoriteItem a, FavoriteItem b) {
        return Long.compare(a.getLatestReelMedia(), b.getLatestReelMedia());
    }
}
