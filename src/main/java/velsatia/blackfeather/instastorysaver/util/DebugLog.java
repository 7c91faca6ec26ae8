/*
 * Logs at error level under the fixed tag DebugLog, checking the config on every call rather than
 * caching it.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.util.Log;

/**
 * 调试日志，只在 AppConfig.isUseLog 打开时输出
 */
public class DebugLog {

    public static void log(Context context, String message) {
        if (AppConfig.isUseLog(context)) {
            Log.e("DebugLog", message);
        }
    }
}
