package velsatia.blackfeather.instastorysaver.base;

import android.view.View;

import androidx.appcompat.app.l;

class DismissDialogListener implements View.OnClickListener {
    final BaseActivity activity;
    final l dialog;

    DismissDialogListener(BaseActivity activity, l dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
