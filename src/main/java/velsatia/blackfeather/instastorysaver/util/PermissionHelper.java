/*
 * Checks storage read and write permission. When either is missing, it shows an explanatory dialog
 * or asks the system directly, in both cases with request code 12. The caller's callback is kept
 * in a static field that getCallback returns once the user has answered.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import velsatia.blackfeather.instastorysaver.R;

public class PermissionHelper {
    private static PermissionCallback callback;

    /**
     * Returns true only when both permissions are already granted; every other path, including an
     * exception, returns false.
     */
    public static boolean checkStoragePermission(Activity activity, PermissionCallback callback) {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                // The rationale check looks at the write permission only.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(activity);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                }
                // Stored only on the not-granted path, and a later call replaces the earlier
                // callback.
                PermissionHelper.callback = callback;
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static void showPermissionDialog(Activity activity) {
        // Inflated without a parent. The left view only dismisses, while the right one requests
        // both permissions and then dismisses.
        View view = LayoutInflater.from(activity).inflate(R.layout.permission_request_dialog, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(activity.getString(R.string.permission_dialog_title_string));
        dialog.setView(view);
        dialog.setMessage(activity.getString(R.string.permission_dialog_message_string));
        view.findViewById(R.id.permission_dialog_left_view).setOnClickListener(new DismissClickListener(dialog));

        view.findViewById(R.id.permission_dialog_right_view).setOnClickListener(new PermissionRequestClickListener(activity, dialog));
        dialog.show();
    }

    public interface PermissionCallback {
        void onGranted();
    }

    public static PermissionCallback getCallback() {
        return callback;
    }
}
