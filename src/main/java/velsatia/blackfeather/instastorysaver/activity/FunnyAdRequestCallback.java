/*
 * Receives ad load results for FunnyAdActivity. A loaded ad view is handed to the activity's
 * adView for display, failures are only logged under the ad_log tag, and clicks do nothing.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.Context;
import android.util.Log;
import android.view.View;

import unnamed.AdCallback;
import unnamed.AdError;

class FunnyAdRequestCallback implements AdCallback {
    final FunnyAdActivity activity;

    FunnyAdRequestCallback(FunnyAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Context context) {

    }

    @Override
    public void onAdFailed(Context context, AdError error) {
        Log.e("ad_log", String.valueOf(error.toString()));
    }

    @Override
    public void onAdLoaded(Context context, View view) {
        // adView may be null, in which case the loaded ad view is dropped and not shown.
        if (activity.adView != null) {
            activity.adView.showAd(view);
        }
    }
}
