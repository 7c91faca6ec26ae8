// Stand-in for the zjsoft ad SDK's listener type (ADListener; not served by any registry).
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * How an ad request list ends: the ad view loaded, the loading failed, or the ad was clicked.
 */
public interface AdCallback {
    void onAdClicked(Context context);

    void onAdFailed(Context context, AdError error);

    void onAdLoaded(Context context, View adView);
}
