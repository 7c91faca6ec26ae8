/*
 * Runs the download branch of DownloadClickListener in onGranted, reaching the host and item
 * through the listener it was built with. It shows the interstitial ad, then toasts a duplicate
 * warning if a record for the mediaId exists, and otherwise starts a MediaDownloader. Unlike the
 * listener's onClick, it logs no event.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.widget.Toast;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;
import velsatia.blackfeather.instastorysaver.util.ToastHelper;

import unnamed.DownloadRecordManager;
import unnamed.InterstitialAds;

class DownloadPermissionCallback implements PermissionHelper.PermissionCallback {
    final DownloadClickListener parent;

    DownloadPermissionCallback(DownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onGranted() {
        // 1. 展示广告
        InterstitialAds.getInstance().show(MainTabActivity.getOrRestart(parent.holder.host));
        // 2. 下载文件
        if (DownloadRecordManager.getInstance().isDownloaded(parent.holder.host, parent.item.mediaId)) {
            ToastHelper.showToast(parent.holder.host, parent.holder.host.getResources().getString(R.string.duplicated), Toast.LENGTH_SHORT);
        } else {
            new MediaDownloader(parent.holder.host, parent.item);
            ToastHelper.showToast(parent.holder.host, parent.holder.host.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT);
        }
    }

}
