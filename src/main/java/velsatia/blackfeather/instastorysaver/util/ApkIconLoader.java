/*
 * Reads an APK archive file's metadata through PackageManager and returns the icon it declares. It
 * returns null when the archive cannot be parsed or when any exception is thrown, after printing
 * the stack trace.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * 加载apk的图标
 */
public class ApkIconLoader {

    public static Drawable loadApkIcon(Context context, PackageManager packageManager, @NonNull String apkPath) {
        try {
            // Flags 0 requests only basic package info; a null result means the file could not be
            // parsed as a package.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkPath, 0);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                /* 必须加这两句，不然下面icon获取是default icon而不是应用包的icon*/
                appInfo.sourceDir = apkPath;
                appInfo.publicSourceDir = apkPath;

                // Now we can get the icon
                return appInfo.loadIcon(packageManager);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }

}
