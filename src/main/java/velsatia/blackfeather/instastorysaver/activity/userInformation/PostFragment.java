/*
 * Shows a user's posts in a three-column grid, filled from UserPostsEvent and then further pages,
 * and downloads them either all at once or by selection. Download-all walks posts in order through
 * requestNextPost and BatchPostDetailCallback, which share index and completedCount. It skips
 * posts already recorded as downloaded and closes the blocking dialog in hideLoadingAtEnd once
 * completedCount equals the list size. Selection download calls requestPostDetail for each
 * selected position, with PostDetailCallback handling each response. PostSelectEvent and the
 * download button broadcast the new mode as a SelectModeEvent of type 0. EventBus registration
 * starts in initData and ends in onDestroy.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zj.lib.zoe.ZoeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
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
import unnamed.StoryItem;
import unnamed.PreviewItem;
import unnamed.GridHost;
import unnamed.PostSelectEvent;
import unnamed.ApiFactory;
import unnamed.IgtvApi;
import unnamed.InterstitialAds;
import unnamed.UserPostsEvent;
import unnamed.LoadingEvent;
import unnamed.MediaFile;
import unnamed.SelectModeEvent;
import unnamed.PostItem2;
import unnamed.PostDetail;
import unnamed.DownloadRecordManager;

/**
 * 用户的POST列表
 */
public class PostFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView emptyView;
    private RelativeLayout loadingLayout;
    LinearLayout batchActionLayout;

    private IgtvApi apiService;
    GridHost adapter;
    GridLayoutManager layoutManager;
    /**
     * Backing list of the adapter. onPostsLoaded only ever appends to it, and both the batch index
     * and the selected positions index into it.
     */
    private ArrayList<PostItem2> posts = new ArrayList<>();
    private String userId;
    /**
     * Paging cursor from the last loaded page; loadNextPage substitutes it for {max_id}.
     */
    String maxId;
    int lastVisibleItem;
    /**
     * Makes onPostsLoaded request the second page automatically only once.
     */
    boolean firstPage = true;

    // 批量选中模式所需
    boolean selectionMode;
    /**
     * Selected post positions, held as decimal strings; downloadSelected parses each one back to
     * an index into posts.
     */
    List<String> selectedPositions = new ArrayList<>();
    /**
     * Number of posts finished in the current download-all run, whether skipped as already
     * downloaded or answered by the callback. hideLoadingAtEnd compares it with posts.size().
     */
    int completedCount;
    /**
     * Number of already-downloaded posts that requestPostDetail has met; it resets to 0 when it
     * reaches the run's total.
     */
    int skippedCount;
    /**
     * Position in posts of the next download-all request.
     */
    int index;
    private int startIndex = 0;
    /**
     * 是否有项目被成功加入下载队列
     */
    private boolean anyQueued;
    /**
     * Counts the posts in a download-all run for which a detail request was actually sent, not
     * posts that failed.
     */
    private int failedCount;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_post_list;
    }

    @Override
    public void initData() {
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // guarded against a repeated initData.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        index = 0;
        apiService = ApiFactory.create(activity);

        // Three-column grid over posts; dividers are drawn between cells but not along the outer
        // edges.
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GridHost(getActivity(), posts,
                AppSettings.getScreenWidth(getActivity()));
        recyclerView.setAdapter(adapter);
        GridDividerDecoration.Builder dividerBuilder = new GridDividerDecoration.Builder(getActivity());
        dividerBuilder.setDividerHeightRes(R.dimen.divider_height);
        dividerBuilder.setDividerWidthRes(R.dimen.divider_height);
        dividerBuilder.setColorResource(R.color.divider1);
        dividerBuilder.setIncludeEdge(false);
        GridDividerDecoration decoration = dividerBuilder.build();
        recyclerView.addItemDecoration(decoration);

        recyclerView.addOnScrollListener(new PostScrollListener(this));
        adapter.setListener(new GridClickListener(this));
    }

    /**
     * 从 index 开始逐个请求POST详情并下载，已下载的跳过
     */
    final void requestNextPost() {
        // The chain ends here once index passes the last post.
        if (index < 0 || index >= posts.size()) {
            return;
        }
        PostItem2 post = posts.get(index);
        // Already-downloaded posts are counted and skipped at once by recursion, with no network
        // call. For example, with 3 posts all downloaded, completedCount reaches 3 within this
        // call and the dialog closes.
        if (DownloadRecordManager.getInstance().isDownloaded(getActivity(), post.getId())) {
            completedCount++;
            hideLoadingAtEnd(completedCount);
            index++;
            requestNextPost();
            return;
        }
        failedCount++;
        // Only the first request actually sent in a run shows the queued toast and the
        // interstitial.
        if (failedCount == 1) {
            showToast(getString(R.string.toast_added_to_queue));
            InterstitialAds.getInstance()
                    .show(MainTabActivity.getOrRestart(getActivity()));
        }
        String api = "";
        try {
            // The endpoint template is the PostInfo value of the JSON obtained for "Story"; if
            // parsing throws, api stays an empty string.
            JSONObject api_json = new JSONObject(ZoeUtils.a(getContext().getAssets(), "Story"));
            api = api_json.optString("PostInfo","");
        } catch (Exception e) {
        }
        EventLogger.logEvent(activity, "获取用户POST详细信息", "请求开始");
        // {shortcode} is replaced with the post's shortcode. The callback later advances index and
        // calls this method again.
        Call<String> call = apiService.getPostDetail(api.replace("{shortcode}",post.getShortcode()));
        call.enqueue(new BatchPostDetailCallback(this));
    }

    /**
     * 获取单个POST详情：下载时跳过已下载的，预览时优先使用已有记录
     */
    final void requestPostDetail(PostItem2 post, boolean redirectChecked, int totalItems) {
        // When redirectChecked is true, this takes the download path; when false, it takes the
        // preview path.
        if (redirectChecked) {
            if (DownloadRecordManager.getInstance().isDownloaded(getActivity(), post.getId())) {
                // skippedCount wraps to 0 when every post of the run was skipped. For example,
                // with 2 selected posts both already downloaded, it goes to 1, then to 2, and is
                // reset to 0.
                skippedCount++;
                if (skippedCount == totalItems) {
                    skippedCount = 0;
                }
                return;
            }
            // Lets downloadSelected know that at least one post will really be requested.
            anyQueued = true;
        } else {
            // For a preview, a stored download record is opened directly, with no network request.
            StoryItem record = DownloadRecordManager.getInstance().getRecord(getActivity(), post.getId());
            if (record != null) {
                openCachedStory(record);
                return;
            }
        }
        activity.showBlockingDialog();
        String api = "";
        try {
            JSONObject api_json = new JSONObject(ZoeUtils.a(getContext().getAssets(), "Story"));
            api = api_json.optString("PostInfo","");
        } catch (Exception e) {
        }
        EventLogger.logEvent(activity, "获取用户POST详细信息", "请求开始");
        Call<String> call = apiService.getPostDetail(api.replace("{shortcode}",post.getShortcode()));
        call.enqueue(new PostDetailCallback(this, totalItems, redirectChecked));
    }

    final void loadNextPage() {
        String api = "";
        EventLogger.logEvent(activity, "获取用户POST分页数据", "请求开始");
        try {
            JSONObject api_json = new JSONObject(ZoeUtils.a(getContext().getAssets(), "Story"));
            api = api_json.optString("NextPostList","");
        } catch (Exception e) {
        }
        // Replaces {user_id} and {max_id} in the NextPostList template; the response goes to
        // PostPageCallback.
        Call<String> call = apiService.getNextPosts(api.replace("{user_id}",userId).replace("{max_id}",maxId));
        call.enqueue(new PostPageCallback(this));
    }

    /**
     * Receives each page: stores the new cursor, appends the page, and switches between the grid
     * and the empty view. An empty batch hides the grid.
     */
    void onPostsLoaded(String maxId, ArrayList<PostItem2> posts) {
        this.maxId = maxId;
        loadingLayout.setVisibility(View.GONE);
        if (posts.size() > 0) {
            this.posts.addAll(posts);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Only a first page with a non-empty cursor triggers loadNextPage here; this method does
        // not request later pages.
        if (!TextUtils.isEmpty(this.maxId)) {
            if (firstPage) {
                loadNextPage();
                firstPage = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserPostsEvent event) {
        // userId is set before onPostsLoaded runs, because loadNextPage reads it.
        userId = event.getUserId();
        onPostsLoaded(event.getMaxId(), event.getPosts());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadingEvent event) {
        loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClearSelectEvent result) {
        // Type 0 is the type this fragment uses for its own SelectModeEvent; other types are
        // ignored.
        if (result.getType() == 0) {
            batchActionLayout.setVisibility(View.GONE);
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
            selectedPositions.clear();
            selectionMode = false;
        }
    }

    @Override
    protected String getScreenName() {
        return "PostFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        loadingLayout = (RelativeLayout) findView(R.id.rl_loading);
        recyclerView = (RecyclerView) findView(R.id.list_user_download);
        batchActionLayout = (LinearLayout) findView(R.id.download_layout);
        emptyView = (TextView) findView(R.id.empty_view);
        batchActionLayout.setOnClickListener(v -> {
            // If the permission check returns true, the download runs at once; the lambda given to
            // the check holds the same call.
            if (PermissionHelper.checkStoragePermission(activity, () -> downloadSelected())) {
                downloadSelected();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostSelectEvent event) {
        // With no posts loaded, neither download-all nor selection mode starts.
        if (posts.size() > 0) {
            if (event.isDownloadAll()) {
                anyQueued = false;
                // The lambda repeats the direct start steps below for the case where the check
                // does not return true; only the direct path makes the dialog cancelable by
                // touching outside it.
                if (PermissionHelper.checkStoragePermission(activity, () -> {
                    if (getActivity() == null) return;
                    index = 0;
                    failedCount = 0;
                    completedCount = 0;
                    activity.showBlockingDialog();
                    requestNextPost();
                    // failedCount is still 0 after requestNextPost only when every post was
                    // skipped as already downloaded, so the all-queued toast is shown.
                    if (failedCount == 0) showToast(getString(R.string.toast_queued_all));
                })) {
                    if (getActivity() == null) return;
                    index = 0;
                    failedCount = 0;
                    completedCount = 0;
                    activity.showBlockingDialog();
                    activity.getBlockingDialog().setCanceledOnTouchOutside(true);
                    requestNextPost();
                    if (failedCount == 0) showToast(getString(R.string.toast_queued_all));
                }
                // After download-all, selection mode is always turned off and broadcast as off,
                // whatever the earlier state was.
                batchActionLayout.setVisibility(View.GONE);
                adapter.setSelectionMode(false);
                adapter.notifyDataSetChanged();
                selectedPositions.clear();
                selectionMode = false;
                EventBus.getDefault().post(new SelectModeEvent(0, selectionMode));
            } else {
                // An event that is not download-all turns on selection mode and shows the batch
                // action bar.
                adapter.setSelectionMode(true);
                adapter.notifyDataSetChanged();
                batchActionLayout.setVisibility(View.VISIBLE);
                selectionMode = true;
                EventBus.getDefault().post(new SelectModeEvent(0, selectionMode));
            }
        }
    }

    private void downloadSelected() {
        // Resetting anyQueued here makes the toast below reflect only this run.
        anyQueued = false;
        if (selectedPositions.size() > 0) {
            activity.showBlockingDialog();
            for (String id : selectedPositions) {
                PostItem2 post = posts.get(Integer.parseInt(id));
                // The selection size is passed as the total, which requestPostDetail uses to reset
                // skippedCount.
                requestPostDetail(post, true, selectedPositions.size());
            }
            // If any selected post was not yet downloaded, the added-to-queue toast is shown; if
            // none were, the all-queued toast is shown.
            if (anyQueued) {
                showToast(getString(R.string.toast_added_to_queue));
            } else {
                showToast(getString(R.string.toast_queued_all));
            }
            // Toggles selection mode: it leaves the mode and clears the selection when the mode is
            // on, and enters it when the mode is off.
            if (selectionMode) {
                batchActionLayout.setVisibility(View.GONE);
                adapter.setSelectionMode(false);
                adapter.notifyDataSetChanged();
                selectedPositions.clear();
            } else {
                adapter.setSelectionMode(true);
                adapter.notifyDataSetChanged();
                batchActionLayout.setVisibility(View.VISIBLE);
            }
            selectionMode = !selectionMode;
            EventBus.getDefault().post(new SelectModeEvent(0, selectionMode));
            activity.dismissBlockingDialog();
            InterstitialAds.getInstance()
                    .show(MainTabActivity.getOrRestart(getActivity()));
        } else {
            // An empty selection only shows the failure tip.
            showToast(getString(R.string.tip_failed_download));
        }
    }

    final void openStory(PostDetail post, boolean toDownload) {
        PreviewItem model = new PreviewItem();
        model.imageUrl = post.getDisplayUrl();
        model.mediaId = post.getId();
        model.parsedType = new JsonParser().parse(post.getTypename());
        model.videoUrl = post.getVideoUrl();
        switch (post.getTypename()) {
            case "GraphVideo":
                model.videoUrl = post.getVideoUrl();
                break;
            // For carousels, videoUrl is replaced by a JSON array string of the child image URLs.
            // For example, two children with image URLs a and b give ["a","b"].
            case "GraphSidecar":
                model.mediaFiles = post.getMediaFiles();
                JSONArray data = new JSONArray();
                for (MediaFile item : model.mediaFiles) {
                    data.put(item.getImageUrl());
                }
                model.videoUrl = data.toString();
                break;
            default:
                break;
        }
        model.caption = post.getCaption();

        // When true, the model goes to a new MediaDownloader; when false, the preview screen opens
        // at position 0 with this single item.
        if (toDownload) {
            new MediaDownloader(getActivity(), model);
        } else {
            Intent intent = new Intent(getActivity(), StoryListExternalActivity.class);
            intent.putExtra("position", 0);
            List<PreviewItem> list = new ArrayList<>();
            list.add(model);
            intent.putExtra("previewSelectList", (ArrayList<PreviewItem>) list);
            startActivity(intent);
        }
    }

    /**
     * The cached preview carries only the media id from the stored record.
     */
    private void openCachedStory(StoryItem record) {
        PreviewItem earlierItem = new PreviewItem();

        earlierItem.mediaId = record.getMediaId();

        Intent intent = new Intent(getActivity(), StoryListExternalActivity.class);
        intent.putExtra("position", 0);
        List<PreviewItem> previewSelectList = new ArrayList<>();
        previewSelectList.add(earlierItem);
        intent.putExtra("previewSelectList", (ArrayList<PreviewItem>) previewSelectList);
        startActivity(intent);
    }

    /**
     * Closes the blocking dialog only when times equals posts.size(), that is, after the last post
     * of a download-all run; any other count does nothing.
     */
    public void hideLoadingAtEnd(int times) {
        if (times == posts.size()) {
            activity.dismissBlockingDialog();
        }
    }
}
