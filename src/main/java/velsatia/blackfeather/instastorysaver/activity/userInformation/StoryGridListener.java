/*
 * Reacts to clicks in the highlight story grid of StoryHighlightActivity. A tap opens
 * StoryListExternalActivity with a one-item preview list built by UserStoryFragment.toPreviewList.
 * A check adds or removes the position in the activity's selectedIndexes. A long press flips
 * selection mode on the adapter, the bottom bar and the toggle icon.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.view.View;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.StoryListExternalActivity;

import unnamed.MediaAdapter;
import unnamed.MediaItem;

class StoryGridListener implements MediaAdapter.OnItemActionListener {
    final StoryHighlightActivity activity;

    StoryGridListener(StoryHighlightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MediaItem item, int pos) {
        Intent intent = new Intent(this.activity, StoryListExternalActivity.class);
        intent.putExtra("previewSelectList", UserStoryFragment.toPreviewList(item));
        this.activity.startActivity(intent);
    }

    @Override
    public void onItemChecked(MediaItem item, int pos) {
        // Positions are kept as strings, so contains and remove match by value; checking position
        // 3 twice adds "3" and then removes it.
        if (this.activity.selectedIndexes.contains(String.valueOf(pos))) {
            this.activity.selectedIndexes.remove(String.valueOf(pos));
        } else {
            this.activity.selectedIndexes.add(String.valueOf(pos));
        }

    }

    @Override
    public boolean onItemLongClick(View view, int pos) {
        if (this.activity.selectionMode) {
            this.activity.bottomBar.setVisibility(View.GONE);
            this.activity.adapter.setSelectionMode(false);
            this.activity.adapter.notifyDataSetChanged();
            // Leaving selection mode drops every checked position, so re-entering starts empty.
            this.activity.selectedIndexes.clear();
            this.activity.toggleIcon.setImageResource(R.drawable.ic_icon_nav);
        } else {
            this.activity.adapter.setSelectionMode(true);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.bottomBar.setVisibility(View.VISIBLE);
            this.activity.toggleIcon.setImageResource(R.drawable.ic_icon_arrow_danger);
        }

        // The flag is flipped after the views change, so each branch reads the old mode; the
        // method returns false in both modes.
        this.activity.selectionMode = !this.activity.selectionMode;
        return false;
    }
}
