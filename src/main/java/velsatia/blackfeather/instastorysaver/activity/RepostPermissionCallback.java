/*
 * Completes a repost that RepostClickListener started, running once storage permission is granted.
 * It reads everything through that listener: its adapter for the activity, its preview item and
 * its carousel pager. It then either shares a file that is now recorded as downloaded, or queues a
 * download and leaves the activity waiting.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.widget.Toast;

import java.io.File;

import velsatia.blackfeather.instastorysaver.R;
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

class RepostPermissionCallback implements PermissionHelper.PermissionCallback {
    /**
     * Holds the whole listener rather than only its preview item, because the pager's current page
     * is read only when the grant arrives.
     */
    final RepostClickListener item;

    RepostPermissionCallback(RepostClickListener item) {
        this.item = item;
    }

    @Override
    public void onGranted() {
        StoryItem record = DownloadRecordManager.getInstance().getRecord(item.adapterRef.host, item.item.mediaId);
        // A record means the media is on disk, so it is shared at once. For type 8 the pager's
        // current page picks the file; other types share the single path, marked as video for
        // types 1 and 2.
        if (record != null) {
            HistoryItem bundle = AppSettings.buildHistoryItem(item.adapterRef.host.context, record);
            if (bundle.getType() == 8) {
                MediaFile mediaEntry = bundle.mediaFiles.get(item.pager.getCurrentItem());
                File file = new File(mediaEntry.isVideo() ? mediaEntry.getVideoPath(item.adapterRef.host.context) : mediaEntry.getImagePath(item.adapterRef.host.context));
                AppUtils.shareToInstagram(item.adapterRef.host.context, file.getAbsolutePath(), mediaEntry.isVideo(), bundle.getOwnerName());
            } else {
                AppUtils.shareToInstagram(item.adapterRef.host.context, bundle.getFilePath(), bundle.getType() == 1 || bundle.getType() == 2, bundle.getOwnerName());
            }
        } else {
            EventLogger.logEvent(item.adapterRef.host.activity, "downloadMedia", "preview_play_repost_" + item.item.getType());
            new MediaDownloader(item.adapterRef.host, item.item);
            ToastHelper.showToast(item.adapterRef.host, item.adapterRef.host.getResources().getString(R.string.toast_added_to_queue), Toast.LENGTH_SHORT);
            // Pending state for the activity's DownloadEvent subscriber: a repost rather than a
            // share, of the carousel page current at grant time. The blocking dialog stays up
            // until that subscriber finds the record.
            item.adapterRef.host.pendingItem = item.item;
            item.adapterRef.host.pendingShare = false;
            item.adapterRef.host.pendingIndex = item.pager.getCurrentItem();
            item.adapterRef.host.showBlockingDialog();
        }
    }
}
