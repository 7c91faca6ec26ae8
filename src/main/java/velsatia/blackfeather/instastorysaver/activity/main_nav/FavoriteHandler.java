/*
 * Runs on the main thread for NavFavoriteActivity: message 1 swaps the list for its empty view,
 * message 2 redraws the adapter, and other codes are ignored. The no-argument Handler constructor
 * binds to the creating thread's Looper, so the view calls run there.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class FavoriteHandler extends Handler {
    final NavFavoriteActivity activity;

    FavoriteHandler(NavFavoriteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.recyclerView.setVisibility(View.GONE);
                break;

            case 2:
                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
