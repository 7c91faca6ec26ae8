/*
 * Snackbar retry action: a click reruns the owning fragment's loadStories, sending a fresh
 * story-list request.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final StoryListResponseCallback holder;

    RetryClickListener(StoryListResponseCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.fragment.loadStories();
    }
}
