// Stand-in for the app's ad placement on the zjsoft ad SDK (not served by any registry): no ad is ever ready.
package unnamed;

import android.content.Context;

/**
 * Interstitial ads after opening a screen or starting a download. Stand-in: the zjsoft ad SDK is not
 * served by any registry, so no interstitial ever loads and there is never one to show.
 */
public class InterstitialAds {
    private static InterstitialAds instance;

    public static synchronized InterstitialAds getInstance() {
        if (instance == null) {
            instance = new InterstitialAds();
        }
        return instance;
    }

    /** Shows the loaded interstitial; the stand-in SDK has loaded none. */
    public void show(Context context) {
    }
}
