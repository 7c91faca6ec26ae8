/*
 * Page listener for a downloaded carousel. It records the selected index on the activity,
 * refreshes the counter against the carousel's media count, and switches video playback to the new
 * page.
 */
package velsatia.blackfeather.instastorysaver.activity;

import androidx.viewpager.widget.ViewPager;

import unnamed.HistoryItem;

class PageSelectListener implements ViewPager.OnPageChangeListener {
    final StoryListExternalActivity.StoryPagerAdapter adapter;
    final HistoryItem bundle;

    PageSelectListener(StoryListExternalActivity.StoryPagerAdapter adapter, HistoryItem bundle) {
        this.adapter = adapter;
        this.bundle = bundle;
    }

    @Override
    public void onPageSelected(int position) {
        adapter.host.currentPosition = position;
        adapter.host.counterText.setText(position + 1 + "/" + bundle.mediaFiles.size());
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
        // All playback is paused first. The player at the same index in the static videoPlayers
        // list is started only when the new entry is a video, so that list must be indexed like
        // mediaFiles.
        if (bundle.mediaFiles.get(position).isVideo()) {
            StoryListExternalActivity.videoPlayers.get(position).startPlayLogic();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float Arg1, int arg2) {
    }
}
