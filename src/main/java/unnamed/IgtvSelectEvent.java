package unnamed;

/**
 * IGTV tab menu: true = download all, false = enter the selection mode.
 */
public class IgtvSelectEvent {
    private boolean downloadAll;

    public IgtvSelectEvent(boolean downloadAll) {
        this.downloadAll = downloadAll;
    }

    public boolean isDownloadAll() {
        return downloadAll;
    }
}
