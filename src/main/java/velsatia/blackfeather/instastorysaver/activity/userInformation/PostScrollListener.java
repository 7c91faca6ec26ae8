/*
 * Requests the next page of PostFragment's posts when scrolling stops or settles near the end of
 * the grid, and records the last visible position on each scroll. fragment.firstPage is the
 * in-flight guard: it is set before loadNextPage, so repeated scroll events start no duplicate
 * request. An empty maxId stops paging.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

class PostScrollListener extends RecyclerView.OnScrollListener {
    final PostFragment fragment;

    PostScrollListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (TextUtils.isEmpty(fragment.maxId)) return;

        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            // With 30 items, last visible 26 gives 26 + 4 = 30 ≥ 30 and loads; 25 does not.
            if ((fragment.lastVisibleItem + 4) >= fragment.layoutManager.getItemCount()) {
                if (!fragment.firstPage) {
                    fragment.firstPage = true;
                    fragment.loadNextPage();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Updated on every scroll so the state check compares the current position.
        fragment.lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();
        Log.e("lastVisibleItem", String.valueOf(fragment.lastVisibleItem));
    }
}
