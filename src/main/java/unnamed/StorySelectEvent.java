package unnamed;

/**
 * Posts tab menu: true = download all, false = enter the selection mode.
 */
public class StorySelectEvent {
    private boolean selected;

    public StorySelectEvent(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
