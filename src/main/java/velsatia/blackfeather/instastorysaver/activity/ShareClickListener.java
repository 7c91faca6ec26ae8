/*
 * Handles the share button on a page whose media is already downloaded. It logs the share event
 * and passes the prebuilt history item to the app's share helper with the activity's context, with
 * no download or permission step.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;

import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.HistoryItem;

class ShareClickListener implements View.OnClickListener {
    final StoryListExternalActivity.StoryPagerAdapter adapter;
    final HistoryItem bundle;

    ShareClickListener(StoryListExternalActivity.StoryPagerAdapter adapter, HistoryItem bundle) {
        this.adapter = adapter;
        this.bundle = bundle;
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent(adapter.host.activity, "shareAndRepost", "pp_share");
        AppUtils.shareMedia(adapter.host.context, bundle);
    }
}
