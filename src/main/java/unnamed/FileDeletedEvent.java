package unnamed;

/**
 * A downloaded file was deleted from the history.
 */
public class FileDeletedEvent {
    private boolean handled;

    public FileDeletedEvent(boolean handled) {
        this.handled = handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }
}
