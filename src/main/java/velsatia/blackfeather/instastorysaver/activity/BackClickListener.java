/*
 * Click handler for the preview's back button; it passes the click to the activity's own back
 * handling, including its interstitial check.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final StoryListExternalActivity activity;

    BackClickListener(StoryListExternalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
