/*
 * Sets only the language title in its constructor; everything else is left to the usual Builder
 * calls.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import velsatia.blackfeather.instastorysaver.R;

/**
 * 选择语言的对话框
 */
public class LanguageDialogBuilder extends AlertDialog.Builder {

    public LanguageDialogBuilder(Context context) {
        super(context);
        setTitle(R.string.language);
    }
}
