/*
 * Decides when to open a rating dialog, driven by the counter in RateCountStore. tryShowRatePrompt
 * is meant to be called repeatedly and opens its dialog only at specific counts. showRatePromptNow
 * opens a different dialog at most once, guarded by a flag saved in unnamed.AppConfig. A stored
 * count of 100 blocks both methods.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.app.Activity;

import velsatia.blackfeather.instastorysaver.R;

public class RatePromptHelper {

    public boolean tryShowRatePrompt(final Activity activity) {
        RateCountStore store = new RateCountStore(activity);
        int count = store.getRateCount();

        if (count == 100) { //已经提示过
            return false;
        }

        boolean ret = false;
        // Starting from 0, the dialog opens on the 5th and 10th calls (stored counts 4 and 9). The
        // count then rises to 11 and stays there, because the else branch only increments while
        // the count is 10 or less.
        if (count == 4 || count == 9) {
            boolean newRatePlan = AppConfig.isEnableNewRatePlan(activity);
            // The event name records whether the new or the old plan is active, so logs of the two
            // plans stay separate.
            final String rate = newRatePlan ? "评分方案-新" : "评分方案-旧";
            EventLogger.logEvent(activity, rate, "对话框打开");
            DebugLog.log(activity, rate + "-对话框打开");
            com.dalrarix.lib.RateUsDialog drateus = new com.dalrarix.lib.RateUsDialog(activity.getString(R.string.email_to));
            drateus.show(activity, new RatingListener(this, activity, store, newRatePlan));
            store.setRateCount(count + 1);
            ret = true;
        } else if (count <= 10) {  //超过就不再记数
            store.setRateCount(count + 1);
        }

        return ret;
    }

    public void showRatePromptNow(final Activity activity) {
        // The shown flag is saved before the dialog is created, so a dialog that fails to appear
        // still counts as shown.
        if(unnamed.AppConfig.getInstance(activity).isRateDialogIsShow())
            return;  //已经显示过
        RateCountStore store = new RateCountStore(activity);
        int count = store.getRateCount();
        if (count == 100) { //已经提示过
            return;
        }
        unnamed.AppConfig.getInstance(activity).setRateDialogIsShow(true);  //先设置已显示，下次不显示
        unnamed.AppConfig.getInstance(activity).saveConfig(activity);
        final String rate = "评分方案-新";
        EventLogger.logEvent(activity, rate, "对话框打开");
        DebugLog.log(activity, rate + "-对话框打开");
        com.drojian.instarate.InstaRateDialog  drateus = new com.drojian.instarate.InstaRateDialog(activity.getString(R.string.email_to));
        drateus.show(activity, true, new SimpleRatingListener(this, activity, store));
    }
}
