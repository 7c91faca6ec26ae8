package unnamed;

/**
 * Stories tab menu: true = download all, false = enter the selection mode.
 */
public class StorySelectEvent {
    private boolean downloadAll;

    /**
     * A class separate from PostSelectEvent, so EventBus subscribers of one type never receive the
     * other.
     */
    public StorySelectEvent(boolean downloadAll) {
        this.downloadAll = downloadAll;
    }

    public boolean isDownloadAll() {
        return downloadAll;
    }
}
