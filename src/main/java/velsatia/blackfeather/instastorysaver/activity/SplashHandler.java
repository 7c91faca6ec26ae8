/*
 * Message handler that moves the splash screen on to the main activity, skipping navigation that
 * has already happened.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.os.Handler;
import android.os.Message;

import unnamed.LaunchHelper;

class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Message 0 navigates and then posts message 2 after 50 ms, in a finally block so the post
        // runs even if navigation throws. Message 1 only navigates. Message 2 runs the launch
        // helper.
        if (message.what == 0) {
            if (!activity.navigated) {
                try {
                    activity.goToMainActivity();
                } finally {
                    if (activity.handler != null) {
                        activity.handler.sendEmptyMessageDelayed(2, 50L);
                    }
                }
            }
        } else if (message.what == 1) {
            if (!activity.navigated) {
                activity.goToMainActivity();
            }
        } else if (message.what == 2) {
            LaunchHelper.getInstance().launch(activity);
        }
    }
}
