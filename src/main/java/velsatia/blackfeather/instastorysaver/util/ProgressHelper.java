/*
 * Keeps one static ProgressDialog. showProgress updates the message while the dialog is showing;
 * otherwise it creates or reuses the dialog and shows it. The dismiss methods close it and null
 * the field, so the next show builds a dialog for the new context.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressHelper {
    private static ProgressDialog progressDialog;

    public static void showProgress(Context context, String message, boolean isCancelable) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                // Concatenating with an empty string turns a null message into the text null.
                progressDialog.setMessage("" + message);
            } else {
                createAndShowProgress(context, message, isCancelable);
            }
        } catch (Exception e) {
            // Any failure while showing, including an Error, tears the dialog down so a half-built
            // one is not reused.
            dismissProgress(context);
            e.printStackTrace();
        } catch (Error e) {
            dismissProgress(context);
            e.printStackTrace();
        }
    }

    private static void createAndShowProgress(Context context, String message, boolean isCancelable) {
        try {
            // An existing dialog that is not showing is reused and stays tied to the context it
            // was first built with.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }

            progressDialog.setCancelable(isCancelable);
            progressDialog.setMessage("" + message);
            progressDialog.show();

        } catch (Exception e) {
            dismissProgress(context);
            e.printStackTrace();
        } catch (Error e) {
            dismissProgress(context);
            e.printStackTrace();
        }
    }

    public static void dismissProgress(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void dismissProgressSafely(Context context) {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            dismissProgress(context);
            e.printStackTrace();
        }
    }
}
