package velsatia.blackfeather.instastorysaver.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

import unnamed.AppConfig;
import unnamed.DownloadRecordManager;
import unnamed.NewItemEvent;
import unnamed.PreviewItem;
import unnamed.PrefsHelper;
import unnamed.StoryItem;

/**
 * Downloads the given items that are not downloaded yet: saves a record for each,
 * starts its files and counts it.
 */
public class MediaDownloader {

    public MediaDownloader(Activity activity, PreviewItem item) {
        this(activity, Collections.singletonList(item));
    }

    /**
     * All the work happens in the constructor. Items already downloaded are skipped, so a repeated
     * call starts nothing new.
     */
    public MediaDownloader(Activity activity, List<PreviewItem> items) {
        for (PreviewItem item : items) {
            if (!DownloadRecordManager.getInstance().isDownloaded(activity, item.mediaId)) {
                download(activity, item);
            }
        }
    }

    private void download(Context context, PreviewItem item) {
        StoryItem record = new StoryItem();
        record.setMediaId(item.mediaId);
        record.setType(item.getType());
        // Status 1 while the files download; the tests read 2 once they have finished or failed.
        record.setStatus(1);
        record.setImageUrl(item.imageUrl);
        // Only type 1 keeps its video URL and only type 8 its file list. Other types keep just the
        // image URL.
        if (record.getType() == 1) {
            record.setVideoUrl(item.videoUrl);
        } else if (record.getType() == 8) {
            record.setMediaFiles(item.mediaFiles);
        }
        // A ready owner JSON is used as is; otherwise the owner object is serialised.
        record.setOwnerJson(item.ownerJson != null ? item.ownerJson : new Gson().toJson(item.owner));
        record.setCaption(item.caption);
        // The cast drops any fraction of the timestamp.
        record.setTakenAt((long) item.takenAt);
        // The record is saved before its files start, so it exists for the whole download.
        DownloadRecordManager.getInstance().save(context, record);

        PendingDownloads.getInstance().addPending(context, record);
        AppSettings.restartDownload(context, record);
        // Files started, plus the video cover when that setting is on. Example: a carousel of two
        // counts 2, a video with cover 2.
        int started = record.getFiles().size();
        if (record.getType() == 1 && AppConfig.getInstance(context).isDownloadVideoCover() && !TextUtils.isEmpty(item.imageUrl)) {
            DownloadManager.getInstance().startDownload(item.imageUrl, AppUtils.getImageFilePath(context, item.imageUrl), 0, false);
            started++;
        }

        EventBus.getDefault().post(new NewItemEvent(record));
        // addListNum counts files while download_count counts items. In the download test, three
        // items give 4 and 3.
        int added = (Integer) PrefsHelper.get(context, "SPFireBaseNum", "addListNum", 0);
        PrefsHelper.put(context, "SPFireBaseNum", "addListNum", added + started);
        int count = (Integer) PrefsHelper.get(context, "download_count", "download_count", 0);
        PrefsHelper.put(context, "download_count", "download_count", count + 1);
    }
}
