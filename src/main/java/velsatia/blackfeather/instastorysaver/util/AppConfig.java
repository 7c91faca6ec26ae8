/*
 * Reads feature flags, timings and strings from ConfigStore, each under a fixed key with its own
 * default. Many boolean flags are stored as strings and are true only when the value equals "1".
 * Several accessors first consult unnamed.AppConfig: when its debug mode is on, either a test
 * switch forces the flag true or a local setting replaces the stored value entirely. Some methods
 * return a fixed fallback for a null context, while others pass the context straight through.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.text.TextUtils;

import unnamed.ConfigStore;

public class AppConfig {
    /**
     * 是否开启 调试日志
     */
    protected static boolean isUseLog(Context context) {
        // A null context yields true, the same as the stored default.
        if (context == null) {
            return true;
        }
        return ConfigStore.getBoolean(context, "use_log", true);
    }
    /**
     * cookie 过期时是否重新登录
     */
    public static boolean isReLoginIfCookieExpired(Context context) {
        if (context == null) {
            return false;
        }
        // When debug mode and the re-login test switch are both on, the stored value is not read.
        if (unnamed.AppConfig.getInstance(context).isEnableDebug() && unnamed.AppConfig.getInstance(context).isTestReLogin()) {
            return true;
        }
        String value = ConfigStore.getConfigString(context, "re_login_if_cookie_expired", "0");
        // An empty stored string is treated as "0", so only an explicit "1" enables re-login.
        if (TextUtils.isEmpty(value)) {
            value = "0";
        }
        return value.equals("1");
    }

    /**
     * 替换 USER_AGENT
     */
    public static String getUserAgent(Context context) {
        // An empty string is returned both for a null context and when no value is stored.
        if (context == null) {
            return "";
        }
        return ConfigStore.getConfigString(context, "user_agent", "");
    }


    /**
     * feed 更新 hash 值
     */
    public static String getFeedHash(Context context) {
        // The built-in value is used whenever the stored feed_hash is empty or absent.
        String defaultHash = "08574cc2c79c937fbb6da1c0972c7b39";
        String defaultHash2 = ConfigStore.getConfigString(context, "feed_hash", "");
        if (TextUtils.isEmpty(defaultHash2)) {
            defaultHash2 = defaultHash;
        }
        return defaultHash2;
    }


    public static boolean isDarkMode(Context context) {
        // In debug mode the night-mode setting from unnamed.AppConfig replaces the stored flag, so
        // dark_mode is not read.
        if (unnamed.AppConfig.getInstance(context).isEnableDebug()) {
            return unnamed.AppConfig.isEnableNightMode(context);
        }
        return ConfigStore.getConfigString(context, "dark_mode", "0").equals("1");
    }


    public static String getRequestHead(Context context) {
        if (context == null) {
            return "";
        }
        return ConfigStore.getConfigString(context, "request_head", "");
    }

    public static boolean isEnableNewRatePlan(Context context) {
        // The test switch can only force true; when it is off, the stored string decides.
        if (unnamed.AppConfig.getInstance(context).isEnableDebug() && unnamed.AppConfig.getInstance(context).isTestNewRatePlan()) {
            return true;
        }
        return ConfigStore.getConfigString(context, "enable_new_rate_plan", "0").equals("1");
    }

    /**
     * 获取login_url 链接中的标志
     */
    public static boolean isLoginUrlFlag(Context context) {
        return ConfigStore.getBoolean(context, "login_url_flag", false);
    }

    /**
     * 界面停留多久显示 广告，时间单位：毫秒
     */
    public static int getExitAdSpaceMs(Context context) {
        // Default is 60000 ms, one minute.
        return ConfigStore.getInt(context, "exit_ad_space_ms", 60000);
    }

    /**
     * 界面停留多久显示 广告，时间单位：毫秒
     */
    public static int getSplashAdSpaceMs(Context context) {
        // Default is 10000 ms.
        return ConfigStore.getInt(context, "splash_ad_space_ms", 10000);
    }

    public static int getSearchSpace(Context context) {
        return ConfigStore.getInt(context, "search_space", 300);
    }

    /**
     * 设置 splash show 时间
     */
    public static int getSplashShowDuration(Context context) {
        // A null context yields 2000 instead of the stored default of 3500.
        if (context == null) {
            return 2000;
        }
        return ConfigStore.getInt(context, "splash_show_duration", 3500);
    }

    /**
     * 是否显示splash loading 条
     */
    public static boolean isSplashLoadingView(Context context) {
        return ConfigStore.getBoolean(context, "splash_loading_view", true);
    }

    public static boolean isDefaultPost(Context context) {
        if (context == null) {
            return false;
        }
        return ConfigStore.getConfigString(context, "is_default_post", "0").equals("1");
    }

    /**
     * 用户退出app的时候是否显示广告
     */
    public static boolean isEnableExitAppAd(Context context) {
        return ConfigStore.getBoolean(context, "enable_exit_app_ad", true);
    }

    public static boolean isEnableLoginDialog(Context context) {
        if (unnamed.AppConfig.getInstance(context).isEnableDebug() && unnamed.AppConfig.getInstance(context).isTestLoginDialog()) {
            return true;
        }
        return ConfigStore.getConfigString(context, "enable_login_dialog", "0").equals("1");
    }

    public static boolean isDownloadSnackbar(Context context) {
        // Debug mode uses unnamed.AppConfig's own setting in place of the stored value; otherwise
        // the flag defaults to "1", which is on.
        if (unnamed.AppConfig.getInstance(context).isEnableDebug()) {
            return unnamed.AppConfig.isDownloadSnackbar(context);
        }
        return ConfigStore.getConfigString(context, "download_snackbar", "1").equals("1");
    }

    public static boolean isSearchHint(Context context) {
        if (unnamed.AppConfig.getInstance(context).isEnableDebug()) {
            return unnamed.AppConfig.isSearchHint(context);
        }
        return ConfigStore.getConfigString(context, "search_hint", "0").equals("1");
    }

    /**
     * 主界面是否使用 feed
     */
    public static boolean isUseFeed(Context context) {
        // Defaults to "1", so the feed is used unless a stored value other than "1" is present.
        if (unnamed.AppConfig.getInstance(context).isEnableDebug()) {
            return unnamed.AppConfig.isUseFeed(context);
        }
        return ConfigStore.getConfigString(context, "use_feed", "1").equals("1");
    }


    public static int getDownloadAdSpaceMs(Context context) {
        return ConfigStore.getInt(context, "download_ad_space_ms", 60000);
    }

    public static boolean isEnableFeedPageAd(Context context) {
        if (unnamed.AppConfig.getInstance(context).isEnableDebug() && unnamed.AppConfig.getInstance(context).isTestFeedPageAd()) {
            return true;
        }
        return ConfigStore.getConfigString(context, "enable_feed_page_ad", "0").equals("1");
    }

    /**
     * 是否开启 splash 广告
     */
    public static boolean isEnableSplashAd(Context context) {
        // Unlike most of the flags around it, this one has no debug override.
        return ConfigStore.getConfigString(context, "is_enable_splash_ad", "0").equals("1");
    }

    public static boolean isEnableSplashAnimation(Context context) {
        if (unnamed.AppConfig.getInstance(context).isEnableDebug() && unnamed.AppConfig.getInstance(context).isTestSplashAnimation()) {
            return true;
        }
        return ConfigStore.getConfigString(context, "enable_splash_animation", "0").equals("1");
    }
}
