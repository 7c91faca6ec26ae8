/*
 * Handles the repost button on a page whose media is already downloaded. It logs the action and
 * passes a local file straight to Instagram sharing with the owner's name, with no permission
 * check or download.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;

import java.io.File;

import velsatia.blackfeather.instastorysaver.myview.MyViewPager;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.HistoryItem;
import unnamed.MediaFile;

class RepostMediaClickListener implements View.OnClickListener {
    final StoryListExternalActivity.StoryPagerAdapter adapter;
    final HistoryItem bundle;
    final MyViewPager pager;

    RepostMediaClickListener(StoryListExternalActivity.StoryPagerAdapter adapter, HistoryItem bundle, MyViewPager pager) {
        this.adapter = adapter;
        this.bundle = bundle;
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent(adapter.host.activity, "shareAndRepost", "pp_repost");
        // For type 8 the carousel's current index selects one media file, so index 1 takes
        // mediaFiles entry 1. Any other type uses the bundle's single file path, flagged as video
        // only for types 1 and 2.
        if (bundle.getType() == 8) {
            MediaFile mediaEntry = bundle.mediaFiles.get(pager.getCurrentItem());
            File file = new File(mediaEntry.isVideo() ? mediaEntry.getVideoPath(adapter.host.context) : mediaEntry.getImagePath(adapter.host.context));
            AppUtils.shareToInstagram(adapter.host.context, file.getAbsolutePath(), mediaEntry.isVideo(), bundle.getOwnerName());
        } else {
            AppUtils.shareToInstagram(adapter.host.context, bundle.getFilePath(), bundle.getType() == 1 || bundle.getType() == 2, bundle.getOwnerName());
        }
    }
}
