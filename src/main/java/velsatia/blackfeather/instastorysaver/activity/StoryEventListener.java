package velsatia.blackfeather.instastorysaver.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

class StoryEventListener implements OnLoadMoreListener {
    final FeedFragment fragment;

    StoryEventListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshEvent) {
        fragment.loadNextPage();
    }
}
