/*
 * Load callback for the splash screen; onLoaded does nothing, so load results are ignored.
 */
package velsatia.blackfeather.instastorysaver.activity;

import unnamed.LoadResult;
import unnamed.LoadCallback;

class SplashListener implements LoadCallback {
    final SplashActivity activity;

    SplashListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(LoadResult loadResult) {
    }
}
