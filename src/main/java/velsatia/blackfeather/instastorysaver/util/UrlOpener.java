package velsatia.blackfeather.instastorysaver.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开链接；只传包名时打开该应用的商店页面（没有商店应用时用网页）
 */
public class UrlOpener {
    private static UrlOpener instance;

    public static synchronized UrlOpener getInstance() {
        if (instance == null) {
            instance = new UrlOpener();
        }
        return instance;
    }

    public void openUrl(Context context, String url) {
        try {
            if (!url.contains("://")) {
                try {
                    view(context, "market://details?id=" + url);
                    return;
                } catch (ActivityNotFoundException e) {
                    url = "https://play.google.com/store/apps/details?id=" + url;
                }
            }
            view(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void view(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
