/*
 * Handles a click on any dialog button, ignoring which one was pressed. It logs the
 * main_tool_logout click event and posts a DialogConfirmEvent on the default EventBus, so any
 * logout work happens in that event's subscribers, not here.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.DialogConfirmEvent;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    LogoutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventLogger.logEvent(activity.activity, "clickToJump",
                "main_tool_logout");
        EventBus.getDefault().post(new DialogConfirmEvent());
    }
}
