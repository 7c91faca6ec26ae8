// Stand-in for the app's ad placement on the zjsoft ad SDK (not served by any registry): no ad is ever ready.
package unnamed;

import android.app.Activity;

/**
 * Native ad of the feed. Stand-in: the zjsoft ad SDK is not served by any registry, so
 * no native ad ever loads and the feed gets no ad placeholders.
 */
public class FeedNativeAd {
    private static FeedNativeAd instance;

    public static synchronized FeedNativeAd getInstance() {
        if (instance == null) {
            instance = new FeedNativeAd();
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
