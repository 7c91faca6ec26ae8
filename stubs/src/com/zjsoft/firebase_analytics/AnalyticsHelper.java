// Stand-in for the zjsoft analytics SDK (not served by any registry): keeps the checker that says whether reporting is on.
package com.zjsoft.firebase_analytics;

public class AnalyticsHelper {

    public interface EnabledChecker {
        boolean isEnabled();
    }

    private static EnabledChecker enabledChecker;

    public static void setEnabledChecker(EnabledChecker checker) {
        enabledChecker = checker;
    }
}
