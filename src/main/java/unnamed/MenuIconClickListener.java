package unnamed;

import android.view.View;

/**
 * Menu icon of a row: shows the row's popup menu under it.
 */
class MenuIconClickListener implements View.OnClickListener {
    final HistoryAdapter.ViewHolder holder;

    MenuIconClickListener(HistoryAdapter adapter, HistoryAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.menuPopup.showAsDropDown(view);
    }
}
