/*
 * Rating dialog callbacks that always log under the new-scheme category; remind-later, five-star
 * and other-rating set the rate count to 100.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.app.Activity;

import unnamed.AdConfig;
import unnamed.RatingCallback;

class SimpleRatingListener implements RatingCallback {
    final RatePromptHelper owner;
    final Activity activity;
    final RateCountStore ratingHelper;


    SimpleRatingListener(RatePromptHelper owner, Activity activity, RateCountStore ratingHelper) {
        this.owner = owner;
        this.activity = activity;
        this.ratingHelper = ratingHelper;
    }


    @Override
    public void onRemindLater() {
        ratingHelper.setRateCount(100);
    }

    @Override
    public void onRateFiveStars() {
        // Records the rate click before setting the count, in the same order as RatingListener.
        EventLogger.logRateClick(activity);
        ratingHelper.setRateCount(100);
        EventLogger.logEvent(activity, "评分方案-新", "五星评分");
		DebugLog.log(activity, "评分方案-新-五星评分");
    }

    @Override
    public void onDialogClosed() {
        // Writes the current count back unchanged, then clears the preview and finish-download ad
        // flags, so closing the dialog resets both.
        int rateCount = ratingHelper.getRateCount();
        ratingHelper.setRateCount(rateCount);
        AdConfig.previewOpened = false;
        AdConfig.showFinishDownloadAd = false;
        EventLogger.logEvent(activity, "评分方案-新", "对话框关闭");
		DebugLog.log(activity, "评分方案-新-对话框关闭");
    }

    @Override
    public void onOtherRating() {
        ratingHelper.setRateCount(100);
        EventLogger.logEvent(activity, "评分方案-新", "其他评分");
		DebugLog.log(activity, "评分方案-新-其他评分");
    }
}
