/*
 * Pages through the files of a multi-media post in a ViewPager, building a looping video player or
 * a zoomable image for each page. Pages use the saved files when local is true and remote urls
 * otherwise. Each player is also stored at its page index in the static
 * StoryListExternalActivity.videoPlayers list, which it shares with that activity. setPrimaryItem
 * tracks which player is on screen and tells the listener when one stops and another starts.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import velsatia.blackfeather.instastorysaver.activity.StoryListExternalActivity;
import velsatia.blackfeather.instastorysaver.myview.MyVideoPlayer;
import velsatia.blackfeather.instastorysaver.myview.ZoomImageView;
import velsatia.blackfeather.instastorysaver.util.ImageLoader;

/**
 * 多图/视频帖子的分页：本地文件（已下载）或网络地址
 */
public class MultiMediaPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<MediaFile> files;
    private final boolean local;
    private MultiMediaListener listener;
    /**
     * Player of the page last made primary; null when that page is an image.
     */
    private MyVideoPlayer currentPlayer;

    public MultiMediaPagerAdapter(Context context, List<MediaFile> files, boolean local) {
        this.context = context;
        this.files = files;
        this.local = local;
        // 视频页的播放器按页码放在 StoryListExternalActivity.videoPlayers 中，翻页时由页面监听开始播放
        while (StoryListExternalActivity.videoPlayers.size() < files.size()) {
            // Padding with nulls lets instantiateItem call set for any position below
            // files.size(); set past the end of the list would throw. The list is only grown here,
            // never trimmed.
            StoryListExternalActivity.videoPlayers.add(null);
        }
    }

    public void setListener(MultiMediaListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        MediaFile file = files.get(position);
        View view;
        if (file.isVideo()) {
            MyVideoPlayer player = new MyVideoPlayer(context);
            player.setIsTouchWiget(false);
            player.setLooping(true);
            // 视频只保存了视频文件，封面总是用网络图片
            player.setCoverUrl(file.getImageUrl());
            player.setUp(local ? file.getVideoPath(context) : file.getVideoUrl(), true, "");
            StoryListExternalActivity.videoPlayers.set(position, player);
            // Only page 0 starts playing on its own, since it is the page shown first.
            if (position == 0) {
                player.startPlayLogic();
            }
            view = player;
        } else {
            ZoomImageView imageView = new ZoomImageView(context);
            ImageLoader.load(context, local ? file.getImagePath(context) : file.getImageUrl(), imageView);
            view = imageView;
        }
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        MyVideoPlayer player = object instanceof MyVideoPlayer ? (MyVideoPlayer) object : null;
        // ViewPager can report the same page as primary more than once; returning early keeps the
        // listener to one call per change of page.
        if (player == currentPlayer) {
            return;
        }
        if (currentPlayer != null) {
            // The listener is not null-checked, so setListener must be called before the pager
            // lays out its pages.
            listener.onPlayStopped(currentPlayer);
        }
        if (player != null) {
            listener.onPlayStarted(player);
        }
        currentPlayer = player;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface MultiMediaListener {
        void onPlayStarted(MyVideoPlayer player);

        void onPlayStopped(MyVideoPlayer player);
    }
}
