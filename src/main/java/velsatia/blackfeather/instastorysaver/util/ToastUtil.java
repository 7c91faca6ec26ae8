/*
 * Shows short toasts through one cached Toast that is created on the first call and reused
 * afterwards. A new message replaces the text of the current toast instead of queuing another one.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import me.drakeet.support.toast.ToastCompat;

public class ToastUtil {

    private static Toast showToast;

    @SuppressLint("ShowToast")
    public static void showToast(final Context context, final CharSequence text) {

        // A context is needed only to create the cached toast; later calls work even with a null
        // context.
        if (showToast == null) {
            if (context == null) {
                return;
            }

            // Errors as well as exceptions are caught. If creation fails, nothing is shown, and
            // the next call tries again.
            try {
                // Android 7.1.1 (API 25) uses the compat toast
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    showToast = ToastCompat.makeText(context, text, Toast.LENGTH_SHORT);
                } else {
                    showToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
            if (showToast == null) {
                return;
            }
        }
        if (showToast.getDuration() != Toast.LENGTH_SHORT) {
            showToast.setDuration(Toast.LENGTH_SHORT);
        }
        showToast.setText(text);
        showToast.show();
    }
}
