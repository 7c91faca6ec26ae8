package velsatia.blackfeather.instastorysaver.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

class StoryLoadEventListener implements OnRefreshListener {
    final FeedFragment fragment;

    StoryLoadEventListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout loadEvent) {
        fragment.loadFeed();
    }
}
