/*
 * Key listener for a MainActivity dialog. The back key dismisses the dialog, calls onDialogClosed
 * and consumes the event by returning true. Every other key returns false so the dialog's default
 * handling applies.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MainKeyDismissListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    MainKeyDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            activity.onDialogClosed();
            return true;
        }

        return false;
    }
}
