/*
 * Label text provider for the search labels that shows each keyword string unchanged, ignoring the
 * label view and its position.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.widget.TextView;

import com.donkingliang.labels.LabelsView;

/**
 * Provides search label text
 */
class SearchLabelTextProvider implements LabelsView.LabelTextProvider<String> {

    final SearchActivity activity;

    SearchLabelTextProvider(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public CharSequence getLabelText(TextView label, int position, String keyword) {
        return keyword;
    }
}
