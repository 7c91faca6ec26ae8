package unnamed;

/**
 * Stories tab menu: true = download all, false = enter the selection mode.
 */
public class PostSelectEvent {
    private boolean selected;

    public PostSelectEvent(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
