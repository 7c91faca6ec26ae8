/*
 * Handles taps, check toggles and long presses on UserStoryFragment's media grid by changing that
 * fragment's selectedIds, selectionMode, adapter and download bar directly. A tap opens the
 * external story list for that one item. A long press switches selection mode on or off.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import velsatia.blackfeather.instastorysaver.activity.StoryListExternalActivity;

import unnamed.MediaAdapter;
import unnamed.SelectModeEvent;
import unnamed.MediaItem;

class GridItemListener implements MediaAdapter.OnItemActionListener {

    final UserStoryFragment owner;

    GridItemListener(UserStoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(MediaItem item, int position) {
        Intent intent = new Intent(owner.getActivity(), StoryListExternalActivity.class);
        intent.putExtra("previewSelectList", UserStoryFragment.toPreviewList(item));
        owner.startActivity(intent);
    }

    @Override
    public void onItemChecked(MediaItem item, int position) {
        // Positions are stored as strings, and checking the same position a second time removes
        // it.
        if (owner.selectedIds.contains(String.valueOf(position))) {
            owner.selectedIds.remove(String.valueOf(position));
        } else {
            owner.selectedIds.add(String.valueOf(position));
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        if (owner.selectionMode) {
            owner.downloadLayout.setVisibility(View.GONE);
            owner.storyAdapter.setSelectionMode(false);
            owner.storyAdapter.notifyDataSetChanged();
            owner.selectedIds.clear();
        } else {
            owner.storyAdapter.setSelectionMode(true);
            owner.storyAdapter.notifyDataSetChanged();
            owner.downloadLayout.setVisibility(View.VISIBLE);
        }
        // The flag flips only after the branch, so the branch acts on the old mode. The new mode
        // is then posted as a SelectModeEvent of type 1, and leaving the mode also clears the
        // selection.
        owner.selectionMode = !owner.selectionMode;
        EventBus.getDefault().post(new SelectModeEvent(1, owner.selectionMode));
        return false;
    }
}
