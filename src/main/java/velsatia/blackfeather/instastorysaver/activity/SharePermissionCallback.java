/*
 * Runs the share branch of DownloadAndShareClickListener in onGranted, reaching the host and item
 * through that listener. If a download record exists for the mediaId, it builds a HistoryItem and
 * shares it. Otherwise it starts a MediaDownloader, shows a toast, sets the host's pendingItem and
 * pendingShare, and shows the blocking dialog. Unlike the listener's onClick, it first logs a
 * shareAndRepost event.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.widget.Toast;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;
import velsatia.blackfeather.instastorysaver.util.ToastHelper;

import unnamed.HistoryItem;
import unnamed.DownloadRecordManager;
import unnamed.StoryItem;

class SharePermissionCallback implements PermissionHelper.PermissionCallback {
    final DownloadAndShareClickListener parent;

    SharePermissionCallback(DownloadAndShareClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGranted() {
        EventLogger.logEvent(parent.holder.host.activity, "shareAndRepost", "pp_share");
        // 1. 如果有下载，直接分享
        StoryItem storyItem = DownloadRecordManager.getInstance().getRecord(parent.holder.host, parent.item.mediaId);
        if (storyItem != null) {
            // The share is built from the saved StoryItem returned by getRecord, not from the
            // preview item.
            HistoryItem callback = AppSettings.buildHistoryItem(parent.holder.host.context, storyItem);
            AppUtils.shareMedia(parent.holder.host.context, callback);
        } else {
            // 2. 如果没下载，强制下载文件
            EventLogger.logEvent(parent.holder.host.activity, "downloadMedia", "preview_play_share_" + parent.item.mediaId);
            new MediaDownloader(parent.holder.host, parent.item);
            ToastHelper.showToast(parent.holder.host, parent.holder.host.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT);
            parent.holder.host.pendingItem = parent.item;
            parent.holder.host.pendingShare = true;
            parent.holder.host.showBlockingDialog();
        }
    }

}
