package velsatia.blackfeather.instastorysaver.util;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Adapts the FileDownloader large-file listener to DownloadManager. Each library callback is
 * forwarded to the matching manager method with only the task and whichever extra values that
 * method takes, so all status handling stays in the manager.
 */
class DownloadCallback extends com.liulishuo.filedownloader.FileDownloadLargeFileListener {
    /**
     * Receives every forwarded callback; getCallback builds one instance, and all tasks started
     * through DownloadManager share it.
     */
    final DownloadManager manager;

    DownloadCallback(DownloadManager manager) {
        this.manager = manager;
    }

    /**
     * 已连接
     */
    @Override
    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, long soFarBytes, long totalBytes) {
        // The etag and byte counts are dropped; only whether the download resumed is passed on.
        manager.onConnected(task, isContinue);
    }

    /**
     * 等待中
     */
    @Override
    protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        this.manager.onPending(task);
    }

    /**
     * 已开始
     */
    @Override
    protected void started(BaseDownloadTask task) {
        this.manager.onStarted(task);
    }

    /**
     * 警告
     */
    @Override
    protected void warn(BaseDownloadTask task) {
        this.manager.onWarn(task);
    }

    /**
     * 下载暂停
     */
    @Override
    protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        this.manager.onPaused(task);
    }

    /**
     * 下载完成
     */
    @Override
    protected void completed(BaseDownloadTask task) {
        this.manager.onCompleted(task);
    }

    /**
     * 下载进度
     */
    @Override
    protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        this.manager.onProgress(task, soFarBytes, totalBytes);
    }

    /**
     * 下载错误
     */
    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        manager.onError(task, e);
    }

    /**
     * 重试机制
     */
    @Override
    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, long soFarBytes) {
        // Only the attempt number is forwarded; the error and the bytes so far are not.
        manager.onRetry(task, retryingTimes);
    }


}
