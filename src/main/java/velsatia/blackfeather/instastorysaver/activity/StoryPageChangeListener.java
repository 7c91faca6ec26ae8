/*
 * Keeps the story preview pager's host in step with the selected page: it stores the position,
 * updates the counter text and starts the page's video player when that page is a video.
 */
package velsatia.blackfeather.instastorysaver.activity;

import androidx.viewpager.widget.ViewPager;

import unnamed.PreviewItem;

class StoryPageChangeListener implements ViewPager.OnPageChangeListener {
    final StoryListExternalActivity.StoryPagerAdapter holder;
    final PreviewItem item;

    StoryPageChangeListener(StoryListExternalActivity.StoryPagerAdapter holder, PreviewItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onPageScrollStateChanged(int value) {
    }

    @Override
    public void onPageSelected(int position) {
        holder.host.currentPosition = position;
        // Positions are zero-based, so selecting position 2 out of 5 files shows "3/5".
        holder.host.counterText.setText((position + 1) + "/" + item.mediaFiles.size());

        // Pausing first stops any video still playing on the page being left before the new page's
        // player starts.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();

        // 如果是视频，自动播放
        if (item.mediaFiles.get(position).isVideo() && StoryListExternalActivity.videoPlayers.get(position) != null) {
            StoryListExternalActivity.videoPlayers.get(position).startPlayLogic();
        }
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }
}
