/*
 * Key filter for the blocking dialog that swallows the Search and Back keys.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
    final StoryListExternalActivity activity;

    DialogKeyListener(StoryListExternalActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true marks the key as consumed, so Search and Back cannot close the dialog;
        // any other key returns false and gets default handling.
        return keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK;
    }
}
