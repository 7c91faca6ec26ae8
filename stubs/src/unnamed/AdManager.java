// Stand-in for the app's ad placement on the zjsoft ad SDK (not served by any registry): no ad is ever ready.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Interstitials of the preview screen and the native ad row of the history list. Stand-in: the zjsoft ad
 * SDK is not served by any registry, so no ad ever loads; an interstitial's close callback never runs.
 */
public class AdManager {
    private static AdManager instance;

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Whether a native ad is loaded for the history list. */
    public boolean isReady() {
        return false;
    }

    /** Puts the loaded native ad into the row's container; with none loaded the row stays empty. */
    public void showAd(Activity activity, LinearLayout container) {
        container.removeAllViews();
    }

    /** Shows the loaded interstitial; the stand-in has none. */
    public void showInterstitial(Context context) {
    }

    /** Shows the loaded interstitial and runs onClosed when it is closed; with none shown onClosed does not run. */
    public void showInterstitialWithCallback(Activity activity, Runnable onClosed) {
    }
}
