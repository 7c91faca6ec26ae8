// Stand-in for the app's ad placement on the zjsoft ad SDK (not served by any registry): no ad is ever ready.
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Banner ads of the screens. Stand-in: the zjsoft ad SDK is not served by any registry, so no banner
 * ever loads and a screen's banner slot stays empty and hidden.
 */
public class BannerManager {
    private static BannerManager instance;

    public static synchronized BannerManager getInstance() {
        if (instance == null) {
            instance = new BannerManager();
        }
        return instance;
    }

    /** Puts the loaded banner into the screen's slot; with none loaded the slot is hidden. */
    public void showBanner(Activity activity, LinearLayout container) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /** Asks the ad SDK for a banner for this screen; the stand-in loads none. */
    public void attach(Activity activity) {
    }

    /** Asks the ad SDK for a fresh banner; the stand-in loads none. */
    public void refresh(Activity activity) {
    }
}
