/*
 * Shows a user's IGTV posts in a three-column grid and lets them be previewed, downloaded singly,
 * by selection, or all at once. The first page arrives as a UserIgtvEvent on the main thread.
 * Later pages come through loadNextIgtvPage, with LoadMoreScrollListener and IgtvPageCallback
 * given this fragment. onPageLoaded appends every page to items, the list the adapter shares.
 * Selection state is kept together across selectMode, selectBar visibility, the adapter's mode and
 * selectedPositions, and each change is broadcast as a SelectModeEvent with type 2. initData uses
 * recyclerView, which initView assigns, so initView must run first.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zj.lib.zoe.ZoeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;
import velsatia.blackfeather.instastorysaver.activity.StoryListExternalActivity;
import velsatia.blackfeather.instastorysaver.base.BaseFragment;
import velsatia.blackfeather.instastorysaver.myview.GridDividerDecoration;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;

import unnamed.ClearSelectEvent;
import unnamed.IgtvApi;
import unnamed.IgtvSelectEvent;
import unnamed.InterstitialAds;
import unnamed.LoadingEvent;
import unnamed.PostAdapter;
import unnamed.PostItem;
import unnamed.PreviewItem;
import unnamed.SelectModeEvent;
import unnamed.StoryItem;
import unnamed.UserIgtvEvent;
import unnamed.ApiFactory;
import unnamed.DownloadRecordManager;

public class IgtvFragment extends BaseFragment {
    private String userId;
    private IgtvApi apiService;
    /**
     * Handed to the adapter at creation, so it is only ever mutated in place; indices in
     * selectedPositions point into it.
     */
    private List<PostItem> items = new ArrayList<>();
    private TextView emptyView;
    /**
     * Reset before each batch and set by downloadItem when any item still needs downloading; it
     * picks which summary toast is shown.
     */
    private boolean pendingDownload;
    /**
     * Counts items passed to downloadItem for download, both newly started ones and ones with an
     * existing download record.
     */
    private int downloadedCount;
    private RecyclerView recyclerView;
    private RelativeLayout loadingLayout;

    GridLayoutManager layoutManager;
    PostAdapter adapter;
    /**
     * Cursor for the next page, substituted for {max_id} in the page URL.
     */
    String nextMaxId;
    boolean selectMode;
    LinearLayout selectBar;
    /**
     * Selected grid positions as decimal strings, e.g. "4" for items.get(4).
     */
    List<String> selectedPositions = new ArrayList<>();
    int lastVisibleItem;
    /**
     * Lets onPageLoaded chain exactly one extra page fetch automatically; after that, pages depend
     * on scrolling.
     */
    boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_igtv;
    }

    @Override
    public void initData() {
        // EventBus throws if the same subscriber registers twice, so a repeated initData is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        apiService = ApiFactory.create(activity);

        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PostAdapter(getActivity(), items, AppSettings.getScreenWidth((Context) getActivity()));
        recyclerView.setAdapter(adapter);

        GridDividerDecoration.Builder builder = new GridDividerDecoration.Builder(getActivity());
        builder.setDividerHeightRes(R.dimen.divider_height);
        builder.setDividerWidthRes(R.dimen.divider_height);
        builder.setColorResource(R.color.divider1);
        builder.setIncludeEdge(false);
        GridDividerDecoration gridDividerDecoration = builder.build();
        recyclerView.addItemDecoration(gridDividerDecoration);
        // The listener receives this fragment so it can request further pages.
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        adapter.setOnItemListener(new SelectionModeListener(this));
    }

    @Override
    public void initView() {
        loadingLayout = (RelativeLayout) findView(R.id.rl_loading);
        recyclerView = (RecyclerView) findView(R.id.igtv_list);
        selectBar = (LinearLayout) findView(R.id.igtv_download_layout);
        emptyView = (TextView) findView(R.id.empty_view);

        selectBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the check returns true, the download runs at once; otherwise it runs later
                // from onGranted.
                if (PermissionHelper.checkStoragePermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        downloadSelectedItems();
                    }
                })) {
                    downloadSelectedItems();
                }
            }
        });
    }

    /**
     * Starts a download for each selected position, shows one summary toast, then leaves selection
     * mode.
     */
    private void downloadSelectedItems() {
        pendingDownload = false;
        if (selectedPositions.size() > 0) {
            activity.showBlockingDialog();
            for (String position : selectedPositions) {
                // Each stored string is parsed back to an index, so "4" downloads items.get(4);
                // the batch size is passed as the count.
                downloadItem(items.get(Integer.parseInt(position)), true, selectedPositions.size());
            }

            // The toast depends on whether at least one item was not yet downloaded.
            if (pendingDownload) {
                showToast(getString(R.string.toast_added_to_queue));
            } else {
                showToast(getString(R.string.toast_queued_all));
            }

            // Mirrors the long-press toggle: while selecting, this closes selection mode and
            // clears the list, and the new state is broadcast with type 2.
            if (selectMode) {
                selectBar.setVisibility(View.GONE);
                adapter.setSelectionMode(false);
                adapter.notifyDataSetChanged();
                selectedPositions.clear();
            } else {
                adapter.setSelectionMode(true);
                adapter.notifyDataSetChanged();
                selectBar.setVisibility(View.VISIBLE);
            }
            selectMode = !selectMode;
            EventBus.getDefault().post(new SelectModeEvent(2, selectMode));

            activity.dismissBlockingDialog();
            InterstitialAds.getInstance().show((Context) MainTabActivity.getOrRestart(getActivity()));
        } else {
            // An empty selection only shows the failure tip and leaves selection mode as it was.
            showToast(getString(R.string.tip_failed_download));
        }
    }

    @Override
    protected String getScreenName() {
        return "IGTVFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadingEvent loadingEvent) {
        // Shows the spinner and hides both list and empty view until onPageLoaded hides the
        // spinner again.
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserIgtvEvent igtvEvent) {
        // The user id is kept for building later page URLs.
        userId = igtvEvent.getUserId();
        onPageLoaded(igtvEvent.getMaxId(), igtvEvent.getItems());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IgtvSelectEvent event) {
        // Ignored when nothing is loaded. With downloadAll, every loaded item is downloaded and
        // selection ends; otherwise selection mode is entered.
        if (items.size() > 0) {
            if (event.isDownloadAll()) {
                pendingDownload = false;
                if (PermissionHelper.checkStoragePermission(activity, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        for (int i=0; i<items.size(); i++) {
                            downloadItem(items.get(i), true, items.size());
                        }

                        if (pendingDownload) {
                            showToast(getString(R.string.toast_added_to_queue));
                            // The interstitial is shown only when at least one new download
                            // started.
                            InterstitialAds.getInstance().show((Context) MainTabActivity.getOrRestart(getActivity()));
                        } else {
                            showToast(getString(R.string.toast_queued_all));
                        }
                    }
                })) {
                    for (int i=0; i<items.size(); i++) {
                        downloadItem(items.get(i), true, items.size());
                    }

                    if (pendingDownload) {
                        showToast(getString(R.string.toast_added_to_queue));
                        InterstitialAds.getInstance().show((Context) MainTabActivity.getOrRestart(getActivity()));
                    } else {
                        showToast(getString(R.string.toast_queued_all));
                    }
                }

                // This runs right after the permission check, so when permission is still pending,
                // selection is cleared before onGranted starts the downloads.
                selectBar.setVisibility(View.GONE);
                adapter.setSelectionMode(false);
                adapter.notifyDataSetChanged();
                selectedPositions.clear();
                selectMode = false;
                EventBus.getDefault().post(new SelectModeEvent(2, selectMode));
            } else {
                adapter.setSelectionMode(true);
                adapter.notifyDataSetChanged();
                selectBar.setVisibility(View.VISIBLE);
                selectMode = true;
                EventBus.getDefault().post(new SelectModeEvent(2, selectMode));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearSelectEvent event) {
        // Only type 2, the type this fragment posts, closes selection here; unlike the other
        // paths, no SelectModeEvent is posted back.
        if (event.getType() == 2) {
            selectBar.setVisibility(View.GONE);
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
            selectedPositions.clear();
            selectMode = false;
        }
    }

    // Downloads the item when requested, otherwise opens it (or its saved record) in the preview screen.
    final void downloadItem(PostItem item, boolean download, int count) {
        // The condition reduces to: previewing, or downloading an item with no download record. An
        // already downloaded item in a batch only increments downloadedCount.
        if ((download && !DownloadRecordManager.getInstance().isDownloaded(getActivity(), item.getMediaId())) || !download) {
            if (download) {
                pendingDownload = true;
            } else {
                // When previewing, a saved record takes precedence and is opened by its media id
                // alone.
                StoryItem storyItem = DownloadRecordManager.getInstance().getRecord(getActivity(), item.getMediaId());
                if (storyItem != null) {
                    openStoryList(storyItem);
                    return;
                }
            }
            if (download) downloadedCount++;
            openItem(item, download);
        } else {
            downloadedCount++;
        }
    }

    /**
     * Copies the item's fields into a PreviewItem, with the owner serialized to JSON by Gson, then
     * either downloads it or opens it as a one-element preview list at position 0.
     */
    private void openItem(PostItem item, boolean download) {
        PreviewItem previewItem = new PreviewItem();
        previewItem.mediaId = item.getMediaId();
        previewItem.ownerJson = new Gson().toJson(item.getOwner());
        previewItem.takenAt = item.getTakenAt();
        previewItem.mediaType = item.getMediaType();
        previewItem.videoUrl = item.getVideoUrl();
        previewItem.imageUrl = item.getImageUrl();

        if (download) {
            // The downloader is not kept, and no further call is made on it here.
            new MediaDownloader(getActivity(), previewItem);
        } else {
            Intent intent = new Intent(getActivity(), StoryListExternalActivity.class);
            intent.putExtra("position", 0);
            ArrayList<PreviewItem> previewItems = new ArrayList<>();
            previewItems.add(previewItem);
            intent.putExtra("previewSelectList", previewItems);
            startActivity(intent);
        }
    }

    private void openStoryList(StoryItem storyItem) {
        PreviewItem previewItem = new PreviewItem();
        // Only the media id is filled; the other preview fields keep their defaults.
        previewItem.mediaId = storyItem.getMediaId();

        Intent intent = new Intent(getActivity(), StoryListExternalActivity.class);
        intent.putExtra("position", 0);
        ArrayList<PreviewItem> previewItems = new ArrayList<>();
        previewItems.add(previewItem);
        intent.putExtra("previewSelectList", previewItems);
        startActivity(intent);
    }

    final void loadNextIgtvPage() {
        EventLogger.logEvent(activity, "获取用户IGTV分页数据", "请求开始");

        String url = "";
        try{
            // The URL template comes from the "Story" asset under the key NextIGTVList; any
            // failure while reading it leaves url as the empty string.
            String json = ZoeUtils.a(getContext().getAssets(), "Story");
            JSONObject jsonObject = new JSONObject(json);
            url = jsonObject.optString("NextIGTVList", "");
        }catch (Exception e){ }

        // With userId "123" and nextMaxId "abc", {id} becomes "user_123" and {max_id} becomes
        // "abc".
        Call<String> stringCall = apiService.getIgtvPage(url.replace("{id}", "user_" + userId).replace("{max_id}", nextMaxId));
        stringCall.enqueue(new IgtvPageCallback(this));
    }

    /**
     * Stores the cursor and hides the spinner. A non-empty page is appended and shown; an empty
     * page hides the list and shows the empty view.
     */
    void onPageLoaded(String maxId, ArrayList<PostItem> postItemList) {
        nextMaxId = maxId;
        loadingLayout.setVisibility(View.GONE);

        if (postItemList.size() > 0) {
            items.addAll(postItemList);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        // A literal "null" cursor counts as no cursor, just like an empty one. Only the first load
        // chains a fetch, so a first page with cursor "q1" triggers one request and later pages
        // wait for scrolling.
        if (!TextUtils.isEmpty(nextMaxId) && !nextMaxId.equals("null") && firstLoad) {
            loadNextIgtvPage();
            firstLoad = false;
        }
    }
}
