/*
 * LoadCallback bound to a PreLoginActivity; onLoaded receives a LoadResult and takes no action
 * with it.
 */
package velsatia.blackfeather.instastorysaver.activity;

import unnamed.LoadCallback;
import unnamed.LoadResult;

class PreLoginCallback implements LoadCallback {
    final PreLoginActivity activity;

    PreLoginCallback(PreLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(LoadResult loadResult) {

    }
}
