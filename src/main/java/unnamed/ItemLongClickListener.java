/*
 * Passes a long press on a MediaAdapter row, with its bound position, to the adapter's listener,
 * whose return value decides whether the press is consumed.
 */
package unnamed;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {
    final MediaAdapter adapter;
    final int pos;

    ItemLongClickListener(MediaAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.listener.onItemLongClick(v, pos);
    }
}
