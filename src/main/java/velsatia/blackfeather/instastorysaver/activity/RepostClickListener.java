/*
 * Handles the repost button on a page whose media had no download record when the page was built.
 * When the storage check passes, it looks the record up again. If the media has been downloaded
 * since, it goes to Instagram sharing at once; otherwise a download is queued and the activity
 * waits behind a blocking dialog. The activity's DownloadEvent subscriber finishes the repost
 * later, using the pending fields set here. RepostPermissionCallback runs the same steps once
 * permission is granted.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.myview.MyViewPager;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;
import velsatia.blackfeather.instastorysaver.util.ToastHelper;

import unnamed.StoryItem;
import unnamed.DownloadRecordManager;
import unnamed.HistoryItem;
import unnamed.MediaFile;
import unnamed.PreviewItem;

class RepostClickListener implements View.OnClickListener {
    final StoryListExternalActivity.StoryPagerAdapter adapterRef;
    final PreviewItem item;
    final MyViewPager pager;

    RepostClickListener(StoryListExternalActivity.StoryPagerAdapter adapterRef, PreviewItem item, MyViewPager pager) {
        this.adapterRef = adapterRef;
        this.item = item;
        this.pager = pager;
    }

    @Override
    public void onClick(View view) {
        EventLogger.logEvent(adapterRef.host.activity, "shareAndRepost", "pp_repost");
        // RepostPermissionCallback repeats this body in onGranted, so a change here belongs there
        // as well.
        if (PermissionHelper.checkStoragePermission(adapterRef.host, new RepostPermissionCallback(this))) {
            // The record is read at click time, not page-build time, so a download that finished
            // after the page appeared is shared directly.
            StoryItem record = DownloadRecordManager.getInstance().getRecord(adapterRef.host, item.mediaId);
            if (record != null) {
                HistoryItem bundle = AppSettings.buildHistoryItem(adapterRef.host.context, record);
                // Type 8 holds several media files: the carousel's current page picks one, and
                // that entry's video flag picks its video or image path. Any other type shares its
                // single file path, marked as video only for types 1 and 2.
                if (bundle.getType() == 8) {
                    MediaFile mediaEntry = bundle.mediaFiles.get(pager.getCurrentItem());
                    File file = new File(mediaEntry.isVideo() ? mediaEntry.getVideoPath(adapterRef.host.context) : mediaEntry.getImagePath(adapterRef.host.context));
                    AppUtils.shareToInstagram(adapterRef.host.context, file.getAbsolutePath(), mediaEntry.isVideo(), bundle.getOwnerName());
                } else {
                    AppUtils.shareToInstagram(adapterRef.host.context, bundle.getFilePath(), bundle.getType() == 1 || bundle.getType() == 2, bundle.getOwnerName());
                }
            } else {
                EventLogger.logEvent(adapterRef.host.activity, "downloadMedia", "preview_play_repost_" + item.getType());
                new MediaDownloader(adapterRef.host, item);
                ToastHelper.showToast(adapterRef.host, adapterRef.host.getResources().getString(R.string.toast_added_to_queue), Toast.LENGTH_SHORT);
                // These fields let the DownloadEvent subscriber repost later. pendingShare false
                // selects a repost over a plain share. pendingIndex keeps the carousel page chosen
                // now, so a click on page 2 later reposts mediaFiles entry 2.
                adapterRef.host.pendingItem = item;
                adapterRef.host.pendingShare = false;
                adapterRef.host.pendingIndex = pager.getCurrentItem();
                adapterRef.host.showBlockingDialog();
            }
        }
    }
}
