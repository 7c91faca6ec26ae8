// Stand-in for the app's ad placement on the zjsoft ad SDK (not served by any registry): no ad is ever ready.
package unnamed;

import android.app.Activity;

/**
 * Native ad of the feed (despite the name). Stand-in: the zjsoft ad SDK is not served by any registry, so
 * no native ad ever loads and the feed gets no ad placeholders.
 */
public class DownloadTracker {
    private static DownloadTracker instance;

    public static synchronized DownloadTracker getInstance() {
        if (instance == null) {
            instance = new DownloadTracker();
        }
        return instance;
    }

    public boolean isReady() {
        return false;
    }

    /** Asks the ad SDK for a native ad; when one loads it posts AdRefreshEvent(3). The stand-in loads none. */
    public void attach(Activity activity) {
    }

    /** Asks again when the feed comes back; the stand-in loads none. */
    public void resume(Activity activity) {
    }
}
