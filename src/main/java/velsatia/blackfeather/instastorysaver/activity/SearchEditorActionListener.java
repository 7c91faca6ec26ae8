package velsatia.blackfeather.instastorysaver.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Handles IME action (search button) on search field
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // IME_NULL covers a hardware Enter as well as the keyboard search action. Both are
        // consumed by returning true, even when the query is empty.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
            String query = activity.searchEdit.getText().toString().trim();
            // Enter on a keyboard comes as IME_NULL twice, on key down and key up: search once
            if (query.length() > 0 && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Drops the pending debounced search so the same query does not run twice.
                activity.searchEdit.removeCallbacks(activity.searchRunnable);
                activity.hideKeyboard(activity.searchEdit);
                activity.search(query, true);
            }
            return true;
        }
        return false;
    }
}
