/*
 * Gives the GSY standard player a cover picture: an ImageView created in the constructor is set as
 * the player's thumbnail view, and setCoverUrl loads an image into it through ImageLoader.
 */
package velsatia.blackfeather.instastorysaver.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import velsatia.blackfeather.instastorysaver.util.ImageLoader;

/**
 * 带封面图的视频播放器
 */
public class MyVideoPlayer extends StandardGSYVideoPlayer {

    private final ImageView coverView;

    public MyVideoPlayer(Context context) {
        // Delegates, so both constructors create and attach the cover view.
        this(context, null);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverView = new ImageView(context);
        setThumbImageView(coverView);
    }

    /**
     * Usable at any time after construction; each call loads into the same cover view.
     */
    public void setCoverUrl(String url) {
        ImageLoader.load(getContext(), url, coverView);
    }
}
