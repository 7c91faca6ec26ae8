/*
 * Opens this app's store page by handing its own package name to UrlOpener's openUrl.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.app.Activity;

public class AppLinkUtils {

    /**
     * 打开本应用的商店页面（评分）
     */
    public static void openPage(Activity activity) {
        UrlOpener.getInstance().openUrl(activity, activity.getPackageName());
    }
}
