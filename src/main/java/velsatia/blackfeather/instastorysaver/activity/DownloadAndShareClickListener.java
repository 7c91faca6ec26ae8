/*
 * Handles a tap on the story preview's share button: once storage permission is available, it
 * shares the media if a download record exists for the item's mediaId, and otherwise starts a
 * download and leaves the item on the host with a share flag. When the permission check returns
 * false, nothing else runs here. SharePermissionCallback, built from this listener, repeats the
 * same branch in its onGranted and reaches holder and item through this object.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;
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
import unnamed.PreviewItem;
import unnamed.StoryItem;

/**
 * 分享按钮
 */
class DownloadAndShareClickListener implements View.OnClickListener {
    final StoryListExternalActivity.StoryPagerAdapter holder;
    final PreviewItem item;

    DownloadAndShareClickListener(StoryListExternalActivity.StoryPagerAdapter holder, PreviewItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // step 1: 检查是否有存储权限
        PermissionHelper.PermissionCallback callback = new SharePermissionCallback(this);
        // The callback is created on every tap, before the check, even when permission is already
        // held.
        if (PermissionHelper.checkStoragePermission(holder.host, callback)) {
            // 1. 如果有下载，直接分享
            StoryItem storyItem = DownloadRecordManager.getInstance().getRecord(holder.host, item.mediaId);
            if (storyItem != null) {
                HistoryItem callback2 = AppSettings.buildHistoryItem(holder.host.context, storyItem);
                AppUtils.shareMedia(holder.host.context, callback2);
            } else {
                // 2. 如果没下载，强制下载文件
                EventLogger.logEvent(holder.host.activity, "downloadMedia", "preview_play_share_" + item.mediaId);
                new MediaDownloader(holder.host, item);
                ToastHelper.showToast(holder.host, holder.host.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT);
                // The item and the share flag are written to the host before the blocking dialog
                // is shown, so both are already set when the dialog appears.
                holder.host.pendingItem = item;
                holder.host.pendingShare = true;
                holder.host.showBlockingDialog();
            }
        }
    }

}
