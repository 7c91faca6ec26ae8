/*
 * Dialog key listener that consumes search and back key events by returning true for them, so
 * those keys cannot dismiss the dialog it guards.
 */
package velsatia.blackfeather.instastorysaver.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyBlocker implements DialogInterface.OnKeyListener {
    final BaseActivity activity;

    BackKeyBlocker(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
    }
}
