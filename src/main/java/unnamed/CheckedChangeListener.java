/*
 * Stores each checkbox change in the adapter's checked positions and passes the row to the
 * adapter's listener, finding the row by the position in the CheckBox tag.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * 记录勾选状态（位置取自 CheckBox 的 tag）；绑定时回填的状态不算用户操作
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final MediaAdapter adapter;

    CheckedChangeListener(MediaAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int pos = (int) buttonView.getTag();
        // Outside selection mode, or when the stored state already matches, nothing is stored or
        // reported.
        if (!adapter.selectionMode || adapter.checkedItems.get(pos, false) == isChecked) {
            return;
        }
        adapter.checkedItems.put(pos, isChecked);
        adapter.listener.onItemChecked(adapter.items.get(pos), pos);
    }
}
