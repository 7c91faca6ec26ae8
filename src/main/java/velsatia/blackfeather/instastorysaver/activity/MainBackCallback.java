/*
 * Forwards a DialogHelper close to MainActivity.onDialogClosed.
 */
package velsatia.blackfeather.instastorysaver.activity;

import unnamed.DialogHelper;

class MainBackCallback implements DialogHelper.Callback {
    final MainActivity activity;

    MainBackCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.onDialogClosed();
    }
}
