// Stand-in for the app's ad placement on the zjsoft ad SDK (not served by any registry): no ad is ever ready.
package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The full-screen launch ad of the splash screen and the story tray. Stand-in: the zjsoft ad SDK is not
 * served by any registry, so no launch ad ever loads: it is never ready and load() never reports one.
 */
public class LaunchHelper {
    private static LaunchHelper instance;

    public static synchronized LaunchHelper getInstance() {
        if (instance == null) {
            instance = new LaunchHelper();
        }
        return instance;
    }

    public boolean isReady() {
        return false;
    }

    /** A launch ad may be asked for once splash_ad_space_ms has passed since the last full-screen ad. */
    public boolean isEnabled(Context context) {
        long sinceLastAd = System.currentTimeMillis() - AppConfig.getInstance(context).getLastShowFullAdTime();
        return sinceLastAd >= velsatia.blackfeather.instastorysaver.util.AppConfig.getSplashAdSpaceMs(context);
    }

    /** Asks the ad SDK for a launch ad; onLoaded would run once one is loaded, which the stand-in never does. */
    public void load(Activity activity, Runnable onLoaded) {
    }

    /** Shows the loaded launch ad over the activity; the stand-in has none. */
    public void launch(Activity activity) {
    }
}
