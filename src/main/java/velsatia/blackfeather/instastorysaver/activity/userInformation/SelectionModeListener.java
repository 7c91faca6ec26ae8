/*
 * Handles gestures on items in the IGTV list. A tap downloads one item, and a selection toggles
 * that position in the fragment's selectedPositions. A long press switches the fragment into or
 * out of multi-select mode, updates the adapter and select bar, and posts a SelectModeEvent so the
 * hosting activity can track the mode for each tab.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import unnamed.PostAdapter;
import unnamed.SelectModeEvent;
import unnamed.PostItem;

class SelectionModeListener implements PostAdapter.ItemListener {
    final IgtvFragment fragment;

    SelectionModeListener(IgtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(PostItem item) {
        fragment.downloadItem(item, false, 1);
    }

    @Override
    public void onItemSelected(View view, int position) {
        // Positions are stored as strings, so a first selection adds the index as text and a
        // second one removes it again.
        if (fragment.selectedPositions.contains(String.valueOf(position))) {
            fragment.selectedPositions.remove(String.valueOf(position));
        } else {
            fragment.selectedPositions.add(String.valueOf(position));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        if (fragment.selectMode) {
            fragment.selectBar.setVisibility(View.GONE);
            fragment.adapter.setSelectionMode(false);
            fragment.adapter.notifyDataSetChanged();
            // Leaving selection mode drops every stored position, so the next session starts with
            // nothing selected.
            fragment.selectedPositions.clear();
        } else {
            fragment.adapter.setSelectionMode(true);
            fragment.adapter.notifyDataSetChanged();
            fragment.selectBar.setVisibility(View.VISIBLE);

        }
        fragment.selectMode = !fragment.selectMode;
        // Position 2 is the IGTV tab's index in the activity's selectionModes map. Returning false
        // leaves the long click unconsumed.
        EventBus.getDefault().post(new SelectModeEvent(2, fragment.selectMode));
        return false;
    }
}
