/*
 * Bridges the refresh layout's load-more gesture to FeedFragment.loadNextPage. The RefreshLayout
 * argument passed in is not used.
 */
package velsatia.blackfeather.instastorysaver.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class FeedLoadMoreListener implements OnLoadMoreListener {
    final FeedFragment fragment;

    FeedLoadMoreListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        fragment.loadNextPage();
    }
}
