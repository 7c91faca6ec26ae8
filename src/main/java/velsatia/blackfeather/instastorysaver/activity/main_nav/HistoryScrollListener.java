/*
 * Drives paging for the history list: it records whether the last row is on screen and, when
 * scrolling stops there, advances the page and loads it.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

import android.widget.AbsListView;

class HistoryScrollListener implements AbsListView.OnScrollListener {
    final NavHistoryActivity activity;

    HistoryScrollListener(NavHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Counts include ad placeholder rows; e.g. first 10 plus 6 visible equals a total of 16,
        // so the end counts as reached.
        activity.atListEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (activity.atListEnd && scrollState == SCROLL_STATE_IDLE) {
            // The page advances on every idle stop at the end, even when the previous query
            // returned no records.
            activity.page++;
            activity.loadNextPage();
            if (activity.page == 1 && !activity.firstPageLoaded) {
                activity.firstPageLoaded = true;
            }
        }
    }
}
