package velsatia.blackfeather.instastorysaver.activity;

import android.content.Context;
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
    public void onPermissionGranted() {
        // 1. 展示广告
        InterstitialAds.getInstance().show((Context) MainTabActivity.getOrRestart(parent.holder.activity));
        // 2. 下载文件
        if (DownloadRecordManager.getInstance().hasRecord(parent.holder.activity, parent.item.storyId)) {
            ToastHelper.showToast(parent.holder.activity, parent.holder.activity.getResources().getString(R.string.duplicated), Toast.LENGTH_SHORT);
        } else {
            new MediaDownloader(parent.holder.activity, parent.item);
            ToastHelper.showToast(parent.holder.activity, parent.holder.activity.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT);
        }
    }

}
