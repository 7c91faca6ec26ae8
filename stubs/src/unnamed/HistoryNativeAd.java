// Stand-in for the app's ad placement on the zjsoft ad SDK (not served by any registry): no ad is ever ready.
package unnamed;

import android.app.Activity;

/**
 * Native ad of the history list. Stand-in: the zjsoft ad SDK is not served by any registry, so no native
 * ad ever loads and the list gets no ad rows.
 */
public class HistoryNativeAd {
    private static HistoryNativeAd instance;

    public static synchronized HistoryNativeAd getInstance() {
        if (instance == null) {
            instance = new HistoryNativeAd();
        }
        return instance;
    }

    public boolean isReady() {
        return false;
    }

    /** Asks the ad SDK for a native ad; when one loads it posts AdRefreshEvent(0). The stand-in loads none. */
    public void register(Activity activity) {
    }

    /** Asks again when the list comes back; the stand-in loads none. */
    public void resume(Activity activity) {
    }
}
