/*
 * Click listener that only dismisses the dialog it was given; onClick does not use the activity it
 * holds.
 */
package velsatia.blackfeather.instastorysaver.base;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

class DismissDialogListener implements View.OnClickListener {
    final BaseActivity activity;
    final AlertDialog dialog;

    DismissDialogListener(BaseActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
