package velsatia.blackfeather.instastorysaver.util;

import com.liulishuo.filedownloader.util.FileDownloadHelper;

/**
 * Tells the files the app downloaded from other files.
 */
public class DownloadChecker {
    private static DownloadChecker instance;

    public static DownloadChecker getInstance() {
        if (instance == null) {
            instance = new DownloadChecker();
        }
        return instance;
    }

    /**
     * True when the file is in the app's download folder.
     */
    public boolean isStoryDownloaded(String path) {
        return path.startsWith(FileSizeUtils.getStorageDirectory(FileDownloadHelper.getAppContext()));
    }
}
