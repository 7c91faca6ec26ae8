package velsatia.blackfeather.instastorysaver.activity;

import unnamed.OnLoadEventListener;
import unnamed.RefreshContainer;

class StoryLoadEventListener implements OnLoadEventListener {
    final FeedFragment fragment;

    StoryLoadEventListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadEvent(RefreshContainer loadEvent) {
        fragment.loadFeed();
    }
}
