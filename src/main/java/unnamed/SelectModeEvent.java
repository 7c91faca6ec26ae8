package unnamed;

/**
 * The tab at position entered (true) or left (false) the selection mode.
 */
public class SelectModeEvent {
    private int position;
    private boolean selected;

    public SelectModeEvent(int position, boolean selected) {
        this.position = position;
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSelected() {
        return selected;
    }
}
