/*
 * Stops video playback when a list row holding an active GSY player is recycled, by searching the
 * row's view tree for a player that is not in its normal state.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

class VideoRecycleListener implements AbsListView.RecyclerListener {
    final FeedFragment fragment;

    VideoRecycleListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        // only the row that holds the playing video stops it when it leaves the screen
        if (holdsPlayingVideo(view)) {
            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        }
    }

    private static boolean holdsPlayingVideo(View view) {
        if (view instanceof StandardGSYVideoPlayer) {
            // Any state other than CURRENT_STATE_NORMAL counts as active, so a paused or preparing
            // player also triggers the release.
            return ((StandardGSYVideoPlayer) view).getCurrentState() != StandardGSYVideoPlayer.CURRENT_STATE_NORMAL;
        }
        if (view instanceof ViewGroup) {
            // The search is depth-first. For example, a row whose layout wraps a frame that wraps
            // the player returns true as soon as the nested player is found.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holdsPlayingVideo(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
