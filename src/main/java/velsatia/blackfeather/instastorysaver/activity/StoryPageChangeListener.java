package velsatia.blackfeather.instastorysaver.activity;

import androidx.viewpager.widget.ViewPager;

import unnamed.PreviewItem;

class StoryPageChangeListener implements ViewPager.e {
    final StoryListExternalActivity.StoryPagerAdapter holder;
    final PreviewItem item;

    StoryPageChangeListener(StoryListExternalActivity.StoryPagerAdapter holder, PreviewItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void a(int value) {
    }

    @Override
    public void b(int position) {
        holder.activity.currentPosition = position;
        holder.activity.counterText.setText((position + 1) + "/" + item.items.size());

        com.shuyu.gsyvideoplayer.k.g();

        // 如果是视频，自动播放
        if (item.items.get(position).isVideo() && StoryListExternalActivity.videoPlayers.get(position) != null) {
            StoryListExternalActivity.videoPlayers.get(position).startPlayLogic();
        }
    }

    @Override
    public void a(int position, float offset, int offsetPixels) {
    }
}
