/*
 * Swipe-to-refresh handler: it starts a new loadStories request and stops the spinner at once,
 * leaving the blocking dialog from loadStories to show progress.
 */
package velsatia.blackfeather.instastorysaver.activity;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class StoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final StoryListFragment fragment;

    StoryRefreshListener(StoryListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadStories();
        fragment.refreshLayout.setRefreshing(false);
    }
}
