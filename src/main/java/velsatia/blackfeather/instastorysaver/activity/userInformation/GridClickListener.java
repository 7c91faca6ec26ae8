/*
 * Routes grid item events from the post grid to the owning PostFragment, reading and writing its
 * fields directly. A download tap asks the fragment for that post's details. A selection toggle
 * adds or removes the position in the fragment's selected list, stored as its decimal string. A
 * long press flips the fragment's selection mode and posts the new state on the default EventBus
 * with type 0.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.view.View;

import org.greenrobot.eventbus.EventBus;

import unnamed.GridHost;
import unnamed.SelectModeEvent;
import unnamed.PostItem2;

class GridClickListener implements GridHost.GridItemListener {
    final PostFragment fragment;

    GridClickListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadClick(PostItem2 item) {
        fragment.requestPostDetail(item, false, 1);
    }

    @Override
    public void onSelectToggle(View view, int position) {
        // Positions are stored as strings, so remove(String) removes by value, not by index;
        // position 3 is kept as "3".
        if (fragment.selectedPositions.contains(String.valueOf(position))) {
            fragment.selectedPositions.remove(String.valueOf(position));
        } else {
            fragment.selectedPositions.add(String.valueOf(position));
        }
    }

    @Override
    public boolean onLongClick(View view, int position) {
        if (fragment.selectionMode) {
            fragment.batchActionLayout.setVisibility(View.GONE);
            fragment.adapter.setSelectionMode(false);
            fragment.adapter.notifyDataSetChanged();
            fragment.selectedPositions.clear();
        } else {
            fragment.adapter.setSelectionMode(true);
            fragment.adapter.notifyDataSetChanged();
            fragment.batchActionLayout.setVisibility(View.VISIBLE);
        }
        // The flag flips only after the UI branch, so the branch above reads the old state while
        // the event carries the new one.
        fragment.selectionMode = !fragment.selectionMode;
        EventBus.getDefault().post(new SelectModeEvent(0, fragment.selectionMode));
        return false;
    }
}
