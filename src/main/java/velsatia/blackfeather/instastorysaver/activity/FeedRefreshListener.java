/*
 * Bridges the refresh layout's pull-to-refresh gesture to FeedFragment.loadFeed. The RefreshLayout
 * argument is not used, since the feed callbacks reach the layout through the fragment's
 * refreshLayout field.
 */
package velsatia.blackfeather.instastorysaver.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class FeedRefreshListener implements OnRefreshListener {
    final FeedFragment fragment;

    FeedRefreshListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        fragment.loadFeed();
    }
}
