/*
 * Debounces typing in the search field. Each edit not flagged by a label click stores the trimmed
 * text in searchText and reschedules searchRunnable after the AppConfig search delay. Emptying the
 * field brings back the default layout in place of the results.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import velsatia.blackfeather.instastorysaver.util.AppConfig;

/**
 * TextWatcher for search text field
 */
class SearchTextWatcher implements android.text.TextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only the empty case is handled; for non-empty text the visibility of the three views is
        // left unchanged.
        if (text.length() == 0) {
            activity.defaultLayout.setVisibility(View.VISIBLE);
            activity.resultList.setVisibility(View.GONE);
            activity.noResultView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Text set programmatically by a label click is skipped once
        if (!activity.ignoreTextChange) {
            activity.searchText = text.toString().trim();
            // Removing the pending run first means only the last edit within the delay leads to a
            // search.
            activity.searchEdit.removeCallbacks(activity.searchRunnable);
            activity.searchEdit.postDelayed(activity.searchRunnable, AppConfig.getSearchSpace(activity));
        } else {
            // The flag covers a single change, so it is reset here for the next edit.
            activity.ignoreTextChange = false;
        }
    }
}
