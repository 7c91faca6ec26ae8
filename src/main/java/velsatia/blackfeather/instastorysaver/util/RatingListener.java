/*
 * Reacts to a rating dialog's choices. Remind-later, five-star and other-rating set the store's
 * rate count to 100, and closing leaves it untouched. Each analytics and debug entry goes under
 * the new-scheme or old-scheme category chosen by newScheme.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.app.Activity;

import unnamed.RatingCallback;

class RatingListener implements RatingCallback {
    final RatePromptHelper owner;
    final Activity activity;
    final RateCountStore ratingHelper;
    /**
     * Set at construction; picks which of the two event categories every callback logs under.
     */
    final boolean newScheme;

    RatingListener(RatePromptHelper owner, Activity activity, RateCountStore ratingHelper, boolean newScheme) {
        this.owner = owner;
        this.activity = activity;
        this.ratingHelper = ratingHelper;
        this.newScheme = newScheme;
    }


    @Override
    public void onRemindLater() {
        // Remind-later sets the count without logging any event.
        ratingHelper.setRateCount(100);
    }

    @Override
    public void onRateFiveStars() {
        // Five-star records a rate click before setting the count and logging the category event.
        EventLogger.logRateClick(activity);
        ratingHelper.setRateCount(100);
        if (newScheme) {
            EventLogger.logEvent(activity, "评分方案-新", "五星评分");
			DebugLog.log(activity, "评分方案-新-五星评分");
        } else {
            EventLogger.logEvent(activity, "评分方案-旧", "五星评分");
			DebugLog.log(activity, "评分方案-旧-五星评分");
        }

    }

    @Override
    public void onDialogClosed() {
        if (newScheme) {
            EventLogger.logEvent(activity, "评分方案-新", "对话框关闭");
			DebugLog.log(activity, "评分方案-新-对话框关闭");
        } else {
            EventLogger.logEvent(activity, "评分方案-旧", "对话框关闭");
			DebugLog.log(activity, "评分方案-旧-对话框关闭");
        }
    }

    @Override
    public void onOtherRating() {
        ratingHelper.setRateCount(100);
        if (newScheme) {
            EventLogger.logEvent(activity, "评分方案-新", "其他评分");
			DebugLog.log(activity, "评分方案-新-其他评分");
        } else {
            EventLogger.logEvent(activity, "评分方案-旧", "其他评分");
			DebugLog.log(activity, "评分方案-旧-其他评分");
        }
    }
}
