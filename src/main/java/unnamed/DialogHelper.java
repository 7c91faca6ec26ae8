package unnamed;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import velsatia.blackfeather.instastorysaver.R;

/**
 * The "exit the app?" dialog of the main screen.
 */
public class DialogHelper {

    public interface Callback {
        void onClose();
    }

    /** Shows the dialog; its exit button ends in callback.onClose(), cancel only closes it. */
    public static AlertDialog showExitDialog(Activity activity, Callback callback) {
        return new AlertDialog.Builder(activity)
                .setMessage(R.string.exit_app_message)
                .setPositiveButton(R.string.exit_app, (dialog, which) -> callback.onClose())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
