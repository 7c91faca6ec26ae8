package unnamed;

/**
 * Sort the story list: 1 by name, 2 latest first, 3 oldest first.
 */
public class SortEvent {
    private int sortType;

    public SortEvent(int sortType) {
        this.sortType = sortType;
    }

    public int getSortType() {
        return sortType;
    }
}
