package velsatia.blackfeather.instastorysaver.activity;

import unnamed.OnRefreshEventListener;
import unnamed.RefreshContainer;

class StoryEventListener implements OnRefreshEventListener {
    final FeedFragment fragment;

    StoryEventListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefreshEvent(RefreshContainer refreshEvent) {
        fragment.loadNextPage();
    }
}
