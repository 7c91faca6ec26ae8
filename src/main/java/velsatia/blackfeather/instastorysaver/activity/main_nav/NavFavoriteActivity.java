/*
 * Favorites screen. On creation it copies every item from FavoriteStore into a local list, marks
 * each as favorite, and shows them in a RecyclerView through a FavoriteManager adapter. The
 * handler receives message 2 when the list has items and message 1 when it is empty. Each resume
 * drops items whose favorite flag has been cleared and refreshes the adapter, and the first resume
 * posts a FirstResumeEvent. openUserInformation opens the details screen for a single item.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.FavoriteItem;
import unnamed.FavoriteManager;
import unnamed.FavoriteStore;
import unnamed.FirstResumeEvent;

public class NavFavoriteActivity extends BaseActivity {
    RecyclerView recyclerView;
    TextView emptyView;
    FavoriteManager adapter;
    private LinearLayoutManager layoutManager;
    private List<FavoriteItem> favorites = new ArrayList<>();
    /**
     * Message codes sent to FavoriteHandler: msgEmpty when no favorites were loaded, msgListReady
     * otherwise.
     */
    private final int msgEmpty = 1;
    private final int msgListReady = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new FavoriteHandler(this);
    /**
     * Becomes true on the first onResume, so FirstResumeEvent is posted once per activity
     * instance.
     */
    private boolean loaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    public void initView() {
        Toolbar toolbar = (Toolbar)this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        this.emptyView = (TextView)this.findViewById(R.id.recycle_empty_text);
        this.emptyView.setVisibility(View.GONE);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setTitle(this.getResources().getString(R.string.title_favorite));
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.recyclerView = (RecyclerView)this.findViewById(R.id.recycle_list);
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new FavoriteManager(this, this.favorites);
        // Called before setAdapter, because RecyclerView only allows changing stable ids while the
        // adapter has no observers registered.
        this.adapter.setHasStableIds(true);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setFavoriteActionListener(new FavoriteListListener(this));

        for (FavoriteItem item : FavoriteStore.getInstance().getFavorites(this)) {
            // Marked as favorite on load, so the onResume filter keeps each item until something
            // clears the flag.
            item.setFavorite(true);
            this.favorites.add(item);
        }

        if (this.favorites.size() > 0) {
            this.mHandler.sendEmptyMessage(msgListReady);
        } else {
            this.mHandler.sendEmptyMessage(msgEmpty);
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.adapter != null && this.favorites != null) {
            // drop entries that were unfavorited elsewhere
            for(int index = this.favorites.size() - 1; index >= 0; --index) {
                // Walking from the end keeps the indices still to be visited valid after a
                // removal. For example, with three items, removing index 2 leaves indices 1 and 0
                // pointing at the same items as before.
                if (!this.favorites.get(index).isFavorite()) {
                    this.favorites.remove(this.favorites.get(index));
                }
            }

            this.adapter.notifyDataSetChanged();
        }

        if (!this.loaded) {
            this.loaded = true;
            EventBus.getDefault().post(new FirstResumeEvent());
        }

    }

    void openUserInformation(FavoriteItem item) {
        EventLogger.logEvent(this.activity, "clickToJump", "favorite_to_information");
        Intent intent = new Intent();
        intent.setClass(this.activity, UserInformationActivity.class);
        // The whole FavoriteItem goes in the "data" extra, so it must be Serializable or
        // Parcelable for putExtra to accept it.
        intent.putExtra("data", item);
        this.startActivity(intent);
    }
}
