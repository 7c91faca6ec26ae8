/*
 * Each method ends in AnalyticsHelper.logEvent with a category and action. logScreen sends
 * category screen_view with the screen name as action, and the rate and login methods send fixed
 * pairs.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.app.Activity;
import android.content.Context;

import com.zjsoft.firebase_analytics.AnalyticsHelper;

/**
 * 统计事件
 */
public class EventLogger {

    public static void logEvent(Context context, String category, String action) {
        AnalyticsHelper.logEvent(context, category, action);
    }

    public static void logScreen(Activity activity, String screenName) {
        logEvent(activity, "screen_view", screenName);
    }

    /**
     * 用户在评分对话框选了五星
     */
    public static void logRateClick(Activity activity) {
        logEvent(activity, "rate", "five_stars");
    }

    /**
     * 登录成功
     */
    public static void reportLogin(Context context) {
        logEvent(context, "login", "login_success");
    }
}
