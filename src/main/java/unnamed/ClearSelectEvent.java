package unnamed;

/**
 * Leave the selection mode of a tab (0 posts, 1 stories, 2 IGTV).
 */
public class ClearSelectEvent {
    private int type;

    public ClearSelectEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
