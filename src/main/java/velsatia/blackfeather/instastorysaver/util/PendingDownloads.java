/*
 * Tracks story items whose files are not yet on disk, in a static map keyed by absolute file path.
 * addPending registers each missing target file. finishDownload and markPaused look an item up by
 * the path of a finished or failed download, save its status through DownloadRecordManager and
 * drop the key. startAll re-issues downloads for every tracked item, gated by the started and
 * allStarted flags.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.HistoryItem;
import unnamed.AdConfig;
import unnamed.AppConfig;
import unnamed.ConfigBuilder;
import unnamed.DownloadRecordManager;
import unnamed.MediaFile;
import unnamed.PrefsHelper;
import unnamed.RefreshEvent;
import unnamed.StoryItem;

public class PendingDownloads {
    private static PendingDownloads instance;

    /**
     * Several keys can point at the same StoryItem when it has more than one media file; lookups
     * match only if the caller's path is written exactly like the stored absolute path.
     */
    private static HashMap<String, StoryItem> pendingMap = new HashMap<String, StoryItem>();
    /**
     * started gates startAll and is reset by clear; allStarted is never cleared, so startAll runs
     * its loop at most once per instance.
     */
    private boolean started = false;
    private boolean allStarted = false;

    private PendingDownloads() {

    }

    public static PendingDownloads getInstance() {
        if (instance == null) {
            instance = new PendingDownloads();
        }
        return instance;
    }

    public void clear(){
        started = false;
        if(pendingMap != null){
            pendingMap.clear();
        }
    }

    public void addPending(Context context, StoryItem bo) {
        if (pendingMap == null) {
            pendingMap = new HashMap<String, StoryItem>();
        }
        if (bo != null) {
            HistoryItem ao = AppSettings.buildHistoryItem(context, bo);
            // Type 8 items carry several media files, each tracked under its own video or image
            // path; other types use the history item's single path.
            if (ao.getType() != 8) {

                File file = new File(ao.getFilePath());

                // Files that already exist are skipped, and a key that is already present keeps
                // its first item.
                if (!file.exists() && !pendingMap.containsKey(file.getAbsolutePath())) {
                    pendingMap.put(file.getAbsolutePath(), bo);
                }
            } else {

                for (MediaFile mediaFile : ao.mediaFiles) {
                    File file = new File(mediaFile.isVideo() ? mediaFile.getVideoPath(context) : mediaFile.getImagePath(context));

                    if (!file.exists() && !pendingMap.containsKey(file.getAbsolutePath())) {
                        pendingMap.put(file.getAbsolutePath(), bo);
                    }
                }
            }
        }

    }

    public void markPaused(Context context, String filePath) {
        // A null context or empty path does nothing, and so does a path that was never added or
        // was already removed.
        if(context == null || TextUtils.isEmpty(filePath)){
            return;
        }
        if (pendingMap != null) {
            StoryItem bo = pendingMap.get(filePath);

            if (bo == null) {
                return;
            }
            // Saves status 2, the same value finishDownload saves, before the key is dropped.
            bo.setStatus(2);

            //更新db data
            DownloadRecordManager.getInstance().save(context, bo);

            removePending(filePath);
            EventBus.getDefault().post(new RefreshEvent());

        }
    }

    public void finishDownload(Context context, String filePath) {
        if (pendingMap != null) {
            StoryItem bo = pendingMap.get(filePath);
            if (bo != null) {
                // Only when tryFinish returns true is the record saved, removed from the
                // download_list preferences and announced with a ConfigBuilder event carrying a
                // fresh history item.
                boolean finshed = AppSettings.tryFinish(context, bo);
                if (finshed) {
                    EventLogger.logEvent(context, "downloadMedia", "one_medias_download_finish");

                    bo.setStatus(2);
                    //更新db data
                    DownloadRecordManager.getInstance().save(context, bo);
                    PrefsHelper.remove(context, "download_list", bo.getUrl());

                    EventLogger.logEvent(context, "下载统计", "下载完成");
					DebugLog.log(context, "下载统计-下载完成");
                    // The finish-download ad flag is raised only if it is not already set and the
                    // rate dialog is not marked as shown.
                    if (!AdConfig.showFinishDownloadAd && !AppConfig.getInstance(context).isRateDialogIsShow()) {
                        AdConfig.showFinishDownloadAd = true;
                    }

                    ConfigBuilder msg = new ConfigBuilder();
                    msg.setCallback(AppSettings.buildHistoryItem(context, bo));
                    EventBus.getDefault().post(msg);

                }
            }
            // The key is dropped whether or not the item finished, so each path is handled once.
            pendingMap.remove(filePath);
        }
    }

    public void removePending(String filePath) {
        if (pendingMap != null) {
            pendingMap.remove(filePath);
        }
    }


    public synchronized void startAll(Context context) {
        // Returns unless started is set and allStarted is not. allStarted is set before the loop,
        // and the method is synchronized, so a repeated call does nothing.
        if (!started || allStarted) {
            return;
        }
        DebugLog.log(context, "startAll");

        allStarted = true;
        if (pendingMap != null && pendingMap.size() > 0) {
            // An exception while restarting ends the loop for the remaining items and is only
            // printed.
            try {
                Iterator itPending = pendingMap.keySet().iterator();
                StoryItem downloadBo;
                while (itPending.hasNext()) {
                    downloadBo = pendingMap.get(itPending.next());
                    if (downloadBo != null) {
						DebugLog.log(context, "startAll type = " + downloadBo.getType()+ " , url = " + downloadBo.getUrl() + " , imageUrl= " + downloadBo.getImageUrl() + " , videoUrl = " + downloadBo.getVideoUrl());
                        AppSettings.restartDownload(context, downloadBo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

}
