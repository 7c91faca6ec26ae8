package unnamed;

/**
 * A new download record was added.
 */
public class NewItemEvent {
    /**
     * The whole record, so a receiver can build a HistoryItem from it directly.
     */
    public StoryItem record;

    public NewItemEvent(StoryItem record) {
        this.record = record;
    }
}
