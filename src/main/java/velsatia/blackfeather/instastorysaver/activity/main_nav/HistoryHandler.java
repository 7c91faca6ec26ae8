/*
 * Runs on the main thread for NavHistoryActivity: on message 1 it dismisses the progress dialog
 * and, once the adapter exists, reloads the current page and re-lays the ad placeholders. Other
 * codes do nothing.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

import android.os.Handler;
import android.os.Message;

import velsatia.blackfeather.instastorysaver.util.ProgressHelper;

class HistoryHandler extends Handler {
    final NavHistoryActivity activity;

    HistoryHandler(NavHistoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.initDatabase();
                ProgressHelper.dismissProgressSafely(activity);
                // The adapter is null until initView runs, and loadNextPage uses it without a
                // check.
                if (activity.adapter != null) {
                    activity.loadNextPage();
                    activity.refreshAdPlaceholders();
                }

                break;
        }
    }
}
