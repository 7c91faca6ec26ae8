package unnamed;

import android.view.View;

/**
 * Delete button of a row: hands the row to the screen, which confirms and deletes it.
 */
class DeleteButtonClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final HistoryItem item;

    DeleteButtonClickListener(HistoryAdapter adapter, HistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.itemListener != null) {
            adapter.itemListener.onItemClick(item);
        }
    }
}
