package unnamed;

/**
 * Posts tab menu: true = download all, false = enter the selection mode.
 */
public class PostSelectEvent {
    private boolean downloadAll;

    /**
     * A class separate from StorySelectEvent, so EventBus subscribers of one type never receive
     * the other.
     */
    public PostSelectEvent(boolean downloadAll) {
        this.downloadAll = downloadAll;
    }

    public boolean isDownloadAll() {
        return downloadAll;
    }
}
