/*
 * Tracks whether a video in a carousel without a download record is playing, by setting the
 * activity's videoPlaying flag when play starts and stops; onBackPressed reads that flag when
 * deciding on an interstitial.
 */
package velsatia.blackfeather.instastorysaver.activity;

import velsatia.blackfeather.instastorysaver.myview.MyVideoPlayer;

import unnamed.MultiMediaPagerAdapter;

class MultiVideoListener implements MultiMediaPagerAdapter.MultiMediaListener {
    final StoryListExternalActivity.StoryPagerAdapter adapter;

    MultiVideoListener(StoryListExternalActivity.StoryPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPlayStarted(MyVideoPlayer player) {
        adapter.host.videoPlaying = true;
    }

    @Override
    public void onPlayStopped(MyVideoPlayer player) {
        adapter.host.videoPlaying = false;
    }
}
