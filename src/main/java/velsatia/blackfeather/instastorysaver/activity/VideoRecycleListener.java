package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;
import android.widget.AbsListView;

class VideoRecycleListener implements AbsListView.RecyclerListener {
    final FeedFragment fragment;

    VideoRecycleListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }
}
