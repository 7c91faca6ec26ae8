/*
 * Click listener that opens this app's system details page through a package: URI built from the
 * activity's package name, then dismisses the dialog.
 */
package velsatia.blackfeather.instastorysaver.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

class OpenAppSettingsListener implements View.OnClickListener {

    final BaseActivity activity;
    final AlertDialog dialog;

    OpenAppSettingsListener(BaseActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // If the settings screen cannot be started, the exception is printed and ignored, and the
        // dialog is dismissed either way.
        try {
            Uri packageUri = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
