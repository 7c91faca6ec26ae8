/*
 * Handles a tap on the story preview's download button: it logs the tap, and when storage
 * permission is available it shows an interstitial ad. It then either warns that the item is
 * already downloaded or starts a MediaDownloader for it. DownloadPermissionCallback repeats the ad
 * and download steps for the case where the permission check returns false.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;
import android.widget.Toast;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;
import velsatia.blackfeather.instastorysaver.util.ToastHelper;

import unnamed.DownloadRecordManager;
import unnamed.InterstitialAds;
import unnamed.PreviewItem;

/**
 * 下载按钮
 */
class DownloadClickListener implements View.OnClickListener {
    final StoryListExternalActivity.StoryPagerAdapter holder;
    final PreviewItem item;

    DownloadClickListener(StoryListExternalActivity.StoryPagerAdapter holder, PreviewItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 埋点
        EventLogger.logEvent(holder.host.activity, "downloadMedia", "preview_play_" + item.mediaId);
        // step 1: 检查是否有存储权限
        PermissionHelper.PermissionCallback callback = new DownloadPermissionCallback(this);
        if (PermissionHelper.checkStoragePermission(holder.host, callback)) {
            // 1. 展示广告
            InterstitialAds.getInstance().show(MainTabActivity.getOrRestart(holder.host));
            // 2. 下载文件
            if (DownloadRecordManager.getInstance().isDownloaded(holder.host, item.mediaId)) {
                ToastHelper.showToast(holder.host, holder.host.getResources().getString(R.string.duplicated), Toast.LENGTH_SHORT);
            } else {
                new MediaDownloader(holder.host, item);
                ToastHelper.showToast(holder.host, holder.host.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT);
            }
        }
    }

}
