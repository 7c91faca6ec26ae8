package velsatia.blackfeather.instastorysaver.activity;

import android.content.Context;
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
        EventLogger.logEvent(holder.activity.activity, "downloadMedia", "preview_play_" + item.getId());
        // step 1: 检查是否有存储权限
        PermissionHelper.PermissionCallback callback = new DownloadPermissionCallback(this);
        if (PermissionHelper.checkStoragePermission(holder.activity, callback)) {
            // 1. 展示广告
            InterstitialAds.getInstance().show((Context) MainTabActivity.getOrRestart(holder.activity));
            // 2. 下载文件
            if (DownloadRecordManager.getInstance().hasRecord(holder.activity, item.storyId)) {
                ToastHelper.showToast(holder.activity, holder.activity.getResources().getString(R.string.duplicated), Toast.LENGTH_SHORT);
            } else {
                new MediaDownloader(holder.activity, item);
                ToastHelper.showToast(holder.activity, holder.activity.getResources().getString(R.string.downloading), Toast.LENGTH_SHORT);
            }
        }
    }

}
