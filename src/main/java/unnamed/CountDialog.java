package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog that tells the user a count.
 */
public class CountDialog {

    public void show(Activity activity, String count) {
        new AlertDialog.Builder(activity)
                .setMessage(count)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
