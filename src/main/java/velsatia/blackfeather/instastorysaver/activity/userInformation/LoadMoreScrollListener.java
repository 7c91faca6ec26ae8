/*
 * Requests the next IGTV page as the list nears its end. onScrolled records the last visible
 * position on the fragment. onScrollStateChanged reads that position, the fragment's next-page
 * cursor and its firstLoad flag to decide whether to call loadNextIgtvPage.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final IgtvFragment fragment;

    LoadMoreScrollListener(IgtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // A cursor that is empty or the literal text "null" means there is no further page, so
        // nothing is requested.
        if ((TextUtils.isEmpty(fragment.nextMaxId) || fragment.nextMaxId.equals("null"))) {
            return;
        }
        // This fires within four items of the end. With 20 items, lastVisibleItem 16 qualifies
        // because 16+4 >= 20. firstLoad is set before loading, so no repeat request starts while
        // it stays set.
        if ((newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING)
                && (fragment.lastVisibleItem + 4 >= fragment.layoutManager.getItemCount())
                && !fragment.firstLoad) {
            //加载更多功能的代码
            fragment.firstLoad = true;
            fragment.loadNextIgtvPage();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 最后一个可见的ITEM
        fragment.lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();

        Log.e("lastVisibleItem", String.valueOf(fragment.lastVisibleItem));
    }
}
