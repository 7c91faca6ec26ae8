/*
 * A dialog click listener that posts a new DialogConfirmEvent on the default EventBus for any
 * button; showInfoDialog uses it for its positive button.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.DialogInterface;

import org.greenrobot.eventbus.EventBus;

import unnamed.DialogConfirmEvent;

final class EventPostClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

        EventBus.getDefault().post(new DialogConfirmEvent());

    }
}
