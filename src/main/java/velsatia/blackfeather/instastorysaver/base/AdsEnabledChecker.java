/*
 * Tells the analytics helper whether it may report: isEnabled returns true exactly when AdLib says
 * reporting is not disabled for the stored application.
 */
package velsatia.blackfeather.instastorysaver.base;

import com.zjsoft.firebase_analytics.AnalyticsHelper;

import com.zjsoft.baseadlib.AdLib;

class AdsEnabledChecker implements AnalyticsHelper.EnabledChecker {
    final MyApplication application;

    AdsEnabledChecker(MyApplication application) {
        this.application = application;
    }

    @Override
    public boolean isEnabled() {
        boolean reportingDisabled = AdLib.isReportingDisabled(application);
        return !reportingDisabled;
    }
}
