/*
 * Puts a clicked label's text into the search field and searches for it straight away, without
 * waiting for the typing delay in SearchTextWatcher.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;

/**
 * Handles search label clicks
 */
class LabelClickListener implements LabelsView.OnLabelClickListener {

    final SearchActivity activity;

    LabelClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLabelClick(TextView label, Object data, int position) {
        // Set before setText so that afterTextChanged clears the flag instead of scheduling a
        // second, delayed search for the same text.
        activity.ignoreTextChange = true;
        activity.searchEdit.setText(label.getText());
        activity.searchEdit.setSelection(activity.searchEdit.getText().length());
        activity.search(String.valueOf(label.getText()), true);
    }
}
