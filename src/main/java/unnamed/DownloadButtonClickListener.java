package unnamed;

import android.view.View;

/**
 * Button of a downloaded row: opens it like a click on the row.
 */
class DownloadButtonClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final int position;

    DownloadButtonClickListener(HistoryAdapter adapter, HistoryItem item, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.requestItemAction(position);
    }
}
