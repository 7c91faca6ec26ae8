/*
 * Shows the list of accounts with stories in a RecyclerView. initData registers for EventBus
 * events, creates the API service, wires the swipe refresh and the adapter, then calls
 * loadStories. The reply goes to StoryListResponseCallback, which writes into the shared stories
 * list and then notifies the adapter. SortEvent reorders that list and saves the chosen order,
 * which the callback reapplies after each load. FavoriteChangedEvent updates one item's flag, and
 * onDestroy unregisters from EventBus.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zj.lib.zoe.ZoeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.blackfeather.instastorysaver.base.BaseFragment;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;

import unnamed.AdRefreshEvent;
import unnamed.ApiFactory;
import unnamed.FavoriteChangedEvent;
import unnamed.FavoriteItem;
import unnamed.FavoriteManager;
import unnamed.FavoriteStore;
import unnamed.IgtvApi;
import unnamed.LatestReelComparator;
import unnamed.LaunchHelper;
import unnamed.NameComparator;
import unnamed.PrefsHelper;
import unnamed.SortEvent;

public class StoryListFragment extends BaseFragment {
    /**
     * These three values are what onEventMainThread(SortEvent) saves under ListCollections and
     * what StoryListResponseCallback compares against, with "recent" as its default.
     */
    private final String sortRecent = "recent";
    private final String sortOldest = "oldest";
    private final String sortAlphabetical = "alphabetical";
    private IgtvApi apiService;
    RecyclerView recyclerView;
    FavoriteManager adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Owned by this fragment but filled and sorted by StoryListResponseCallback. The adapter is
     * given this same list instance, so in-place changes need only a notify call.
     */
    List<FavoriteItem> stories = new ArrayList<>();

    public StoryListFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SortEvent event) {
        int i = event.getSortType();
        // Sort types: 1 orders by NameComparator, 2 by the reverse of LatestReelComparator's
        // order, and 3 by LatestReelComparator's own order. Any other value leaves both the list
        // and the saved order untouched.
        if (i != 1) {
            if (i != 2) {
                if (i == 3) {
                    Collections.sort(stories, new LatestReelComparator());
                    adapter.notifyDataSetChanged();
                    PrefsHelper.put(activity, "story_saver_config", "ListCollections", sortOldest);
                }
            } else {
                Collections.sort(stories, new LatestReelComparator());
                // The reversed comparator order is also what the saved value recent means to the
                // response callback.
                Collections.reverse(stories);
                adapter.notifyDataSetChanged();
                PrefsHelper.put(activity, "story_saver_config", "ListCollections", sortRecent);
            }
        } else {
            Collections.sort(stories, new NameComparator());
            adapter.notifyDataSetChanged();
            PrefsHelper.put(activity, "story_saver_config", "ListCollections", sortAlphabetical);
        }
    }

    final void loadStories() {
        // StoryListResponseCallback dismisses this dialog in both onResponse and onFailure.
        activity.showBlockingDialog();
        EventLogger.logEvent(activity, "获取STORY用户列表", "请求开始");

        // If the asset cannot be read or parsed, or lacks StoryUserList, the request goes out with
        // an empty id.
        String requestId = "";

        try {
            requestId = (new JSONObject(ZoeUtils.a(getContext().getAssets(), "Story")))
                    .optString("StoryUserList", "");
        } catch (Exception ignored) {}

        // apiService is set in initData, so this must not run before initData has created it.
        Call<String> call = apiService.getStoryUserList(requestId);
        call.enqueue(new StoryListResponseCallback(this));
    }

    @Override
    public void initData() {
        // Checking first avoids registering twice when initData runs again, which EventBus rejects
        // with an exception.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }

        apiService = ApiFactory.create(getActivity());

        recyclerView = (RecyclerView) findView(R.id.recyclerView);

        // The nightMode preference, default false, picks the list background colour.
        boolean nightModeOn = (boolean) PrefsHelper.get(activity, "story_saver_config", "nightMode", false);
        if (nightModeOn) {
            recyclerView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.black_2));
        } else {
            recyclerView.setBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.white));
        }

        refreshLayout = (SwipeRefreshLayout) findView(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new StoryRefreshListener(this));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new FavoriteManager(getActivity(), stories);
        recyclerView.setAdapter(adapter);

        adapter.setFavoriteActionListener(new FavoriteManager.FavoriteActionListener() {
            @Override
            public void onItemClick(FavoriteItem item) {
                // The detail screen opens when the storage check returns true, and the onGranted
                // callback given to the check also opens it.
                if (PermissionHelper.checkStoragePermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        openStoryDetail(item);
                    }
                })) {
                    openStoryDetail(item);
                }
            }

            @Override
            public void onFavoriteChanged(FavoriteItem item, boolean fav) {
                // Favorites are added as the whole item but removed by user id alone.
                if (fav) {
                    FavoriteStore.getInstance().addFavorite(getContext(), item);
                } else {
                    FavoriteStore.getInstance().removeFavorite(getContext(), item.getUserId());
                }
            }
        });

        loadStories();
    }


    private void openStoryDetail(FavoriteItem item) {
        Intent intent = new Intent();
        intent.setClass(activity, UserInformationActivity.class);
        intent.putExtra("data", item);
        startActivity(intent);

        // After the detail screen starts, LaunchHelper's launch also runs when it reports ready.
        if (LaunchHelper.getInstance().isReady()) {
            LaunchHelper.getInstance().launch(activity);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavoriteChangedEvent event) {
        for (int i = 0; i < stories.size(); i++) {
            // Matches the username against the event key, updates only the first match, then
            // stops.
            if (stories.get(i).getUsername().equals(event.key)) {
                stories.get(i).setFavorite(event.favorite);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent event) {
        if (event.type == 1) {
            // Only type 1 events with more than one story redraw the list; all other events are
            // ignored.
            if (this.stories != null && this.stories.size() > 1) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected String getScreenName() {
        return "MainFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView() {

    }
}
