package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

public class FileSizeUtils {

    /**
     * Folder the downloads are saved in: Download/InstaStorySaver on the external storage.
     */
    public static String getStorageDirectory(Context context) {
        return new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + "/InstaStorySaver").getAbsolutePath();
    }

    /**
     * Size of the app's cache (the images Glide keeps among it).
     */
    public static String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, sizeOf(context.getCacheDir()));
    }

    /**
     * Empties the app's cache (what getCacheSize measures).
     */
    public static void clearCache(Context context) {
        File[] children = context.getCacheDir().listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            WebViewResetter.delete(child);
        }
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
