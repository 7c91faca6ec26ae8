// Stand-in for the zjsoft ad SDK's "more apps" screen (not served by any registry): it has no app list,
// so it shows the title and the contact address.
package com.zjsoft.baseadlib;

import android.app.AlertDialog;
import android.content.Context;

public class d {

    public static void a(Context context, String title, int color, String email) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(email)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
    }
}
