/*
 * LinearLayoutManager that reports it cannot scroll vertically, so a RecyclerView using it does
 * not scroll vertically on its own; orientation and reverseLayout pass straight to the superclass.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 禁止纵向滚动的 LinearLayoutManager
 */
class NonScrollLayoutManager extends LinearLayoutManager {

    final UserStoryFragment owner;

    NonScrollLayoutManager(UserStoryFragment owner, Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.owner = owner;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
