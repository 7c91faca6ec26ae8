/*
 * Deletes file trees depth-first, for the app_webview data folder and for
 * FileSizeUtils.clearCache. resetOnError and resetOnFinish delete nothing and only log download
 * events.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;

import java.io.File;

/**
 * WebView 相关崩溃后清除 WebView 数据目录
 */
public class WebViewResetter {

    public static void reset(Context context) {
        delete(new File(context.getApplicationInfo().dataDir, "app_webview"));
    }

    /**
     * 下载失败统计（按下载类型）
     */
    public static void resetOnError(Context context, String type) {
        EventLogger.logEvent(context, "下载统计", "下载失败 type = " + type);
    }

    /**
     * 下载完成统计（按下载类型）
     */
    public static void resetOnFinish(Context context, String type) {
        EventLogger.logEvent(context, "下载统计", "下载成功 type = " + type);
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children go first because File.delete fails on a non-empty directory. A plain file has
        // null listFiles and is simply deleted.
        file.delete();
    }
}
