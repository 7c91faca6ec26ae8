package unnamed;

/**
 * A new download record was added.
 */
public class NewItemEvent {
    public StoryItem a;

    public NewItemEvent(StoryItem a) {
        this.a = a;
    }
}
