// Stand-in for the app's ad placement on the zjsoft ad SDK (not served by any registry): no ad is ever ready.
package unnamed;

import android.app.Activity;

/**
 * Native ad of the main screen's lists, asked for after the banner. Stand-in: the zjsoft ad SDK is not
 * served by any registry, so no ad ever loads.
 */
public class ListUpdater {
    private static ListUpdater instance;

    public static synchronized ListUpdater getInstance() {
        if (instance == null) {
            instance = new ListUpdater();
        }
        return instance;
    }

    /** Asks the ad SDK for the native ad; when one loads it posts AdRefreshEvent(1). The stand-in loads none. */
    public void update(Activity activity) {
    }
}
