/*
 * Runs file downloads through FileDownloader and turns their lifecycle into app state.
 * startDownload configures and queues a task under one shared DownloadCallback, which routes
 * library callbacks back into the on-methods here. Each posts a DownloadEvent with a status code:
 * 1 pending, 2 started, 3 connected, 4 progress, 5 completed, 6 paused, 7 error, 8 warn, 9 retry.
 * Connected tasks are recorded in DownloadStateStore by path and removed on completion, pause or
 * error, which also update PendingDownloads.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import unnamed.AppConfig;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import unnamed.DownloadEvent;
import unnamed.Logger;
import unnamed.PrefsHelper;

public class DownloadManager {
    private static DownloadManager instance;
    /**
     * Static listener shared by every task; getCallback builds it once, bound to the manager that
     * first asked for it.
     */
    private static com.liulishuo.filedownloader.FileDownloadLargeFileListener downloadCallback;

    /** Time of the last progress event, by task id. */
    private final HashMap<Integer, Long> lastUpdateTimes = new HashMap<>();

    final void onWarn(BaseDownloadTask task) {
        Log.e("----------------------", "warn");
        Logger.log("warn");

        EventBus.getDefault().post(new DownloadEvent(task, 8));

    }

    final void onCompleted(BaseDownloadTask task) {
        Logger.log("completed");
        Log.e("----------------------", "completed");
        // The bookkeeping in handleFinish runs before the completed event is posted, so
        // subscribers already see the updated counters and pending state.
        handleFinish(task);
        EventBus.getDefault().post(new DownloadEvent(task, 5));
        // Completion, pause and error each drop the task from DownloadStateStore by its path and
        // then notify, undoing the put made in onConnected.
        DownloadStateStore.getInstance().remove(task.getPath());
        DownloadStateStore.getInstance().notifyChanged(FileDownloadHelper.getAppContext());
    }

    final void onPaused(BaseDownloadTask task) {
        Logger.log("paused");
        Log.e("----------------------", "paused");
        EventBus.getDefault().post(new DownloadEvent(task, 6));
        DownloadStateStore.getInstance().remove(task.getPath());
        DownloadStateStore.getInstance().notifyChanged(FileDownloadHelper.getAppContext());
    }

    final void onPending(BaseDownloadTask task) {
        Logger.log("pending");
        Log.e("----------------------", "pending");
        EventBus.getDefault().post(new DownloadEvent(task, 1));
    }

    final void onStarted(BaseDownloadTask task) {
        Logger.log("started");
        Log.e("----------------------", "started");
        EventBus.getDefault().post(new DownloadEvent(task, 2));
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private com.liulishuo.filedownloader.FileDownloadLargeFileListener getCallback() {
        if (downloadCallback == null) {
            downloadCallback = new DownloadCallback(this);
        }
        return downloadCallback;
    }

    public void startDownload(String downloadUrl, String filePath, int type, boolean isForceDownload) {
        // Binding is tried only when the service is not connected; an exception from it is
        // ignored, and the task is still created and queued.
        if (!FileDownloader.getImpl().isServiceConnected()) {
            try {
                FileDownloader.getImpl().bindService();
            } catch (Exception e) {
            }
        }

        BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl);
        task.setPath(filePath);
        // The type is kept as a string tag; onError and handleFinish read it back with toString
        // for WebViewResetter and logging.
        task.setTag(type + "");
        // The library retries up to two times before reporting an error, and each attempt arrives
        // here as onRetry with code 9.
        task.setAutoRetryTimes(2);

        // URLs containing this host get a Referer header before the request is made.
        if (downloadUrl.contains("abmp3songs.in")) {
            task.addHeader("Referer", "https://www.sabsongs.net");
        }

        task.asInQueueTask().enqueue();

        downloadCallback = getCallback();

        task.setListener(downloadCallback);

        // Starts the queued tasks that use this listener; false asks for parallel rather than
        // serial running.
        FileDownloader.getImpl().start(downloadCallback, false);

        // After starting, the state store is reloaded and PendingDownloads may restart its tracked
        // items, which it does only while its flags allow.
        DownloadStateStore.getInstance().load(FileDownloadHelper.getAppContext());

        PendingDownloads.getInstance().startAll(FileDownloadHelper.getAppContext());
    }

    void onConnected(BaseDownloadTask task, boolean isContinue) {
        Logger.log("connected , isContinue = " + isContinue);
        Log.e("----------------------", "connected");
        EventBus.getDefault().post(new DownloadEvent(task, 3));
        DownloadStateStore.getInstance().put(task.getPath(), task);
    }

    /**
     * Throttles progress to one event per task id per 1200 ms. For example, calls at 0, 500 and
     * 1300 ms post at 0 and 1300, and the 500 ms call returns before the speed hook and event.
     */
    final void onProgress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        long currentTime = System.currentTimeMillis();
        Long lastUpdateTime = lastUpdateTimes.get(task.getId());
        if (lastUpdateTime != null && currentTime - lastUpdateTime < 1200) {
            return;
        }
        lastUpdateTimes.put(task.getId(), System.currentTimeMillis());

        onSpeedUpdate(totalBytes, soFarBytes);

        EventBus.getDefault().post(new DownloadEvent(task, 4));
    }

    private  void onSpeedUpdate(long totalBytes, long soFarBytes) {
    }


    /**
     * Marks the pending entry paused, clears the state store, posts code 7, resets the web view by
     * type and logs the failure; any exception from this is caught and printed instead of leaving
     * the callback.
     */
    void onError(BaseDownloadTask task, Throwable e) {
        Log.e("----------------------", "myError");
        try {
            PendingDownloads.getInstance().markPaused(FileDownloadHelper.getAppContext(), task.getPath());
            DownloadStateStore.getInstance().remove(task.getPath());
            DownloadStateStore.getInstance().notifyChanged(FileDownloadHelper.getAppContext());
            EventBus.getDefault().post(new DownloadEvent(task, 7));
            WebViewResetter.resetOnError(FileDownloadHelper.getAppContext(), task.getTag().toString());

            Logger.log("error = " + e.getMessage());
            EventLogger.logEvent(FileDownloadHelper.getAppContext(), "新下载器下载失败 type = " + task.getTag().toString() + " errorMsg", "error message = " + e.getMessage());
            EventLogger.logEvent(FileDownloadHelper.getAppContext(), "新下载器下载失败URL type = " + task.getTag().toString(), task.getUrl());
			DebugLog.log(FileDownloadHelper.getAppContext(), "下载失败 errorMessage = " + e.getMessage() + "...downloadUrl = " + task.getUrl() + "...filePath = " + task.getPath());
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 重试，更新界面
     */
    void onRetry(BaseDownloadTask task, int retryingTimes) {
        Log.e("----------------------", "myRetry");
        Logger.log("retry retryingTimes = " + retryingTimes);
        EventBus.getDefault().post(new DownloadEvent(task, 9));
    }

    /**
     * Does nothing without an app context. Otherwise it bumps two finish counters (a preference
     * and AppConfig), logs analytics, resets the web view for the task type, has the file scanned,
     * and passes the path to PendingDownloads.finishDownload.
     */
    private void handleFinish(BaseDownloadTask task) {
        Log.e("----------------------", "downloadFinish");
        Context context = FileDownloadHelper.getAppContext();
        if (context != null) {
            int finishNum = (Integer) PrefsHelper.get(context, "SPFireBaseNum", "finishNum", 0);
            PrefsHelper.put(context, "SPFireBaseNum", "finishNum", finishNum + 1);

            EventLogger.logEvent(context, "downloadOneMedia", "download_finish");
            WebViewResetter.resetOnFinish(context, task.getTag().toString());

            AppUtils.scanMediaFile(context, task.getPath());
            AppConfig.getInstance(context).setDownloadFinishedNumber(AppConfig.getInstance(context).getDownloadFinishedNumber()+1);
            AppConfig.getInstance(context).saveConfig(context);
            PendingDownloads.getInstance().finishDownload(context, task.getPath());

        }
    }
}
