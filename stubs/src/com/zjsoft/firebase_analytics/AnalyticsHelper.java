// Stand-in for the zjsoft analytics SDK (not served by any registry): nothing is sent anywhere; while the
// enabled checker allows reporting, events go to the log.
package com.zjsoft.firebase_analytics;

import android.content.Context;
import android.util.Log;

public class AnalyticsHelper {

    public interface EnabledChecker {
        boolean isEnabled();
    }

    private static EnabledChecker enabledChecker;

    public static void setEnabledChecker(EnabledChecker checker) {
        enabledChecker = checker;
    }

    public static void logEvent(Context context, String category, String action) {
        if (enabledChecker == null || enabledChecker.isEnabled()) {
            Log.d("AnalyticsHelper", category + ": " + action);
        }
    }
}
