/*
 * Handles the dialog's confirm click: it requests storage read and write permission with the same
 * code 12 as PermissionHelper, so both paths report under one code, and then closes the dialog.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

final class PermissionRequestClickListener implements View.OnClickListener {
    final Activity activity;
    final AlertDialog dialog;

    PermissionRequestClickListener(Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, 12);
        dialog.dismiss();
    }
}
