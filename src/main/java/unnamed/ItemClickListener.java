/*
 * Handles a tap on one MediaAdapter row, holding the row's position and downloaded state as they
 * were when it was bound.
 */
package unnamed;

import android.view.View;

/**
 * 选择模式下点击切换勾选（已下载的不能选），否则打开该项
 */
class ItemClickListener implements View.OnClickListener {
    final MediaAdapter adapter;
    final boolean downloaded;
    final MediaAdapter.ItemViewHolder holder;
    final int pos;

    ItemClickListener(MediaAdapter adapter, boolean downloaded, MediaAdapter.ItemViewHolder holder, int pos) {
        this.adapter = adapter;
        this.downloaded = downloaded;
        this.holder = holder;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectionMode) {
            if (!downloaded) {
                // Flipping the checkbox fires CheckedChangeListener, which stores the new state
                // and tells the listener; nothing is recorded here.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
        } else {
            adapter.listener.onItemClick(adapter.items.get(pos), pos);
        }
    }
}
