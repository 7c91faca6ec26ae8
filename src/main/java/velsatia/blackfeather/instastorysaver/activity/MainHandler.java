/*
 * Dispatches MainActivity's messages by msg.what. Message 1 refreshes the user adapter and then
 * falls into the banner refresh of message 3. Both of these schedule message 4, which updates the
 * list through ListUpdater 300 ms later. Message 2 shows a CountDialog with arg1 as its text.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;

import unnamed.BannerManager;
import unnamed.CountDialog;
import unnamed.ListUpdater;

class MainHandler extends Handler {
    final MainActivity activity;

    MainHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                activity.userAdapter.notifyDataSetChanged();
                // falls through to the banner refresh
            case 3:
                try {
                    BannerManager.getInstance()
                            .refresh(
                                    MainTabActivity
                                            .getOrRestart(activity));
                } finally {
                    // Placed in finally, so message 4 is still scheduled even when the banner
                    // refresh throws.
                    activity.mHandler.sendEmptyMessageDelayed(
                            4, 300);
                }
                break;

            case 2:
                new CountDialog()
                        .show(activity,
                                msg.arg1 + "");
                break;

            case 4:
                ListUpdater.getInstance().update(
                        MainTabActivity
                                .getOrRestart(activity));
                break;

        }
    }
}
