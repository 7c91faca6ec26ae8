/*
 * Click listener that closes the AlertDialog it was built with; the permission dialog's left
 * button uses it.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

final class DismissClickListener implements View.OnClickListener {
    final AlertDialog dialog;

    DismissClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
