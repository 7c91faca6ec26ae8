package unnamed;

import android.view.View;

/**
 * Check icon of a row in delete mode: selects or unselects the row.
 */
class CheckIconClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final HistoryItem item;

    CheckIconClickListener(HistoryAdapter adapter, HistoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectedItems.contains(item)) {
            adapter.selectedItems.remove(item);
        } else {
            adapter.selectedItems.add(item);
        }
        adapter.notifyDataSetChanged();
    }
}
