/*
 * Shows one user's story highlights in a horizontal row and their current stories in a
 * three-column grid, and queues selected or all stories for download. initView binds the views and
 * the API service and registers on the EventBus. initData builds the adapters and, when the
 * arguments hold a valid userId, sends the highlight and story requests; their callbacks fill the
 * highlights and stories lists and call hideRecycler on failure. Selection state lives in
 * selectionMode and selectedIds. EventBus events can enter selection mode, download everything,
 * clear the selection, or supply a user id that arrives late.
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

import com.zj.lib.zoe.ZoeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;
import velsatia.blackfeather.instastorysaver.base.BaseFragment;
import velsatia.blackfeather.instastorysaver.myview.GridDividerDecoration;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;

import unnamed.ApiFactory;
import unnamed.ClearSelectEvent;
import unnamed.DownloadRecordManager;
import unnamed.HighlightAdapter;
import unnamed.HighlightItem;
import unnamed.IgtvApi;
import unnamed.InterstitialAds;
import unnamed.MediaAdapter;
import unnamed.MediaItem;
import unnamed.StorySelectEvent;
import unnamed.PreviewItem;
import unnamed.SelectModeEvent;
import unnamed.OwnerParser;
import unnamed.UserChangeEvent;

public class UserStoryFragment extends BaseFragment {
    /**
     * Filled in place by IgtvCallback and handed to HighlightAdapter in initData.
     */
    List<HighlightItem> highlights = new ArrayList();
    /**
     * Filled by StoryCallback; downloadSelected parses selectedIds entries as indexes into this
     * list, so its order must match the grid.
     */
    List<MediaItem> stories = new ArrayList();
    RecyclerView storyRecycler;
    RecyclerView highlightRecycler;
    TextView emptyText;
    HighlightAdapter highlightAdapter;
    MediaAdapter storyAdapter;
    RelativeLayout emptyLayout;
    /**
     * Tracks whether storyAdapter is in selection mode and downloadLayout is shown; each change is
     * posted as a SelectModeEvent of type 1.
     */
    boolean selectionMode;
    LinearLayout downloadLayout;
    /**
     * Grid positions stored as decimal strings, for example "0" and "4"; downloadSelected turns
     * them back into indexes with Integer.parseInt.
     */
    List<String> selectedIds = new ArrayList();
    String userId;
    private UserInformationActivity hostActivity;
    private IgtvApi apiService;
    /**
     * A failed highlight load makes this 1 and a failed story load then makes it 2, which is when
     * hideRecycler reacts.
     */
    int failureCount = 0;

    /**
     * Static entry point that lets the callbacks in this package reach the private hideRecycler.
     */
    static void access$5300(UserStoryFragment fragment, RecyclerView view) {
        fragment.hideRecycler(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to a destroyed fragment; registration
        // happens in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(StorySelectEvent event) {
        // When checkStoragePermission returns true, the download runs right away; otherwise only
        // the lambda passed to it can run it. The download button uses the same pattern.
        if (PermissionHelper.checkStoragePermission(this.activity, () -> {
            this.handleDownloadEvent(event);
        })) {
            this.handleDownloadEvent(event);
        }

    }

    private void downloadSelected() {
        // An empty selection only shows the failure toast and leaves selection mode unchanged.
        if (this.selectedIds.size() <= 0) {
            this.showToast(this.getString(R.string.tip_failed_download));
        } else {
            this.activity.showBlockingDialog();
            ArrayList<PreviewItem> list = new ArrayList<>();
            Iterator<String> iterator = this.selectedIds.iterator();

            while (iterator.hasNext()) {
                String id = iterator.next();
                // Each id is a grid position, so "2" picks stories.get(2).
                MediaItem item = this.stories.get(Integer.parseInt(id));
                PreviewItem prevItem = new PreviewItem();
                prevItem.mediaId = item.getId();
                prevItem.owner = new OwnerParser().parse(item.getOwnerJson());
                prevItem.caption = item.getCaption();
                prevItem.takenAt = item.getTakenAt();
                // A video URL is copied only for media type 2 with a non-empty URL; the image URL
                // is set for every item.
                if (item.getMediaType() == 2 && !TextUtils.isEmpty(item.getVideoUrl())) {
                    prevItem.videoUrl = item.getVideoUrl();
                }

                prevItem.imageUrl = item.getImageUrl();
                list.add(prevItem);
            }

            // MediaDownloader receives the list when it is constructed, and no reference to it is
            // kept.
            new MediaDownloader(this.getActivity(), list);
            // Selection mode is toggled rather than switched off, so starting from the
            // non-selecting state, a download leaves the grid in selection mode.
            if (this.selectionMode) {
                this.downloadLayout.setVisibility(View.GONE);
                this.storyAdapter.setSelectionMode(false);
                this.storyAdapter.notifyDataSetChanged();
                this.selectedIds.clear();
            } else {
                this.storyAdapter.setSelectionMode(true);
                this.storyAdapter.notifyDataSetChanged();
                this.downloadLayout.setVisibility(View.VISIBLE);
            }

            this.selectionMode = !this.selectionMode;
            // Type 1 is the same value that the ClearSelectEvent handler checks for this screen.
            SelectModeEvent event = new SelectModeEvent(1, this.selectionMode);
            EventBus.getDefault().post(event);
            this.activity.dismissBlockingDialog();
            this.showToast(this.getString(R.string.toast_added_to_queue));
            InterstitialAds.getInstance().show((Context) MainTabActivity.getOrRestart(this.getActivity()));
        }
    }

    private void requestHighlights() {
        // Stays empty when the asset cannot be read or lacks the key, and the request is then sent
        // with that empty string.
        String highlights = "";

        try {
            JSONObject json = new JSONObject(ZoeUtils.a(this.getContext().getAssets(), "Story"));
            highlights = json.optString("HighAndIGTVList", "");
        } catch (Exception ignored) {
        }

        EventLogger.logEvent(this.activity, "获取用户HIGH-IGTV数据", "请求开始");
        // The {user_id} placeholder in the template is replaced with the current id; for example,
        // "a/{user_id}/b" with userId "42" gives "a/42/b".
        this.apiService.getHighlights(highlights.replace("{user_id}", this.userId)).enqueue(new IgtvCallback(this));
    }

    private void requestStories() {
        EventLogger.logEvent(this.activity, "获取用户STORY数据", "请求开始");
        String stories = "";
        try {
            JSONObject json = new JSONObject(ZoeUtils.a(this.getContext().getAssets(), "Story"));
            stories = json.optString("StoryList", "");
        } catch (Exception ignored) {
        }

        // Built the same way as the highlights request, from the "StoryList" key of the same
        // asset.
        this.apiService.getStories(stories.replace("{user_id}", this.userId)).enqueue(new StoryCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_story;
    }

    @Override
    public void initView() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it has already been done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.emptyLayout = (RelativeLayout) findView(R.id.rl_loading);
        this.hostActivity = (UserInformationActivity) this.getActivity();
        // apiService must be set here, before initData sends any request.
        this.apiService = ApiFactory.create(this.activity);
        this.storyRecycler = (RecyclerView) findView(R.id.story_list);
        this.highlightRecycler = (RecyclerView) findView(R.id.highlight_list);
        this.downloadLayout = (LinearLayout) findView(R.id.story_download_layout);
        this.emptyText = (TextView) findView(R.id.empty_view);
        this.downloadLayout.setOnClickListener((view) -> {
            if (PermissionHelper.checkStoragePermission(this.activity, () -> {
                this.downloadSelected();
            })) {
                this.downloadSelected();
            }

        });
    }

    @Override
    public void initData() {
        // A horizontal row for the highlights; a tap opens StoryHighlightActivity with the tapped
        // highlight as an extra.
        NonScrollLayoutManager layoutManager = new NonScrollLayoutManager(this, this.getActivity(), RecyclerView.HORIZONTAL, false);
        this.highlightRecycler.setLayoutManager(layoutManager);
        this.highlightAdapter = new HighlightAdapter(this.getContext(), this.highlights);
        this.highlightRecycler.setAdapter(this.highlightAdapter);
        this.highlightAdapter.setListener((highlight) -> {
            Intent intent = new Intent(this.getActivity(), StoryHighlightActivity.class);
            intent.putExtra("StoryHighlight", highlight);
            this.startActivity(intent);
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 3);
        this.storyRecycler.setLayoutManager(gridLayoutManager);
        this.storyAdapter = new MediaAdapter(this.getActivity(), this.stories, AppSettings.getScreenWidth(this.getActivity()));
        this.storyRecycler.setAdapter(this.storyAdapter);
        GridDividerDecoration.Builder builder1 = new GridDividerDecoration.Builder(this.getActivity());
        builder1.setDividerHeightRes(R.dimen.divider_height);
        builder1.setDividerWidthRes(R.dimen.divider_height);
        builder1.setColorResource(R.color.divider1);
        builder1.setIncludeEdge(false);
        GridDividerDecoration divider = builder1.build();
        this.storyRecycler.addItemDecoration(divider);
        this.storyAdapter.setListener(new GridItemListener(this));
        // Requests go out only when the arguments carry a userId that AppSettings.isValidUserId
        // accepts; otherwise loading waits for a UserChangeEvent.
        if (this.getArguments() != null) {
            this.userId = this.getArguments().getString("userId");
            if (AppSettings.isValidUserId(this.userId)) {
                this.requestHighlights();
                this.requestStories();
            }
        }

    }

    private void handleDownloadEvent(StorySelectEvent event1) {
        // With no stories loaded the event does nothing, not even a mode change.
        if (this.stories.size() != 0) {
            SelectModeEvent event;
            if (event1.isDownloadAll()) {
                ArrayList<PreviewItem> list = new ArrayList<>();

                for (int i = 0; i < this.stories.size(); i++) {
                    MediaItem item = this.stories.get(i);
                    // Stories already downloaded are skipped by id, so a repeated download-all
                    // queues only new ones; if none remain, the queued-all toast is shown instead.
                    if (DownloadRecordManager.getInstance().isDownloaded(this.getActivity(), item.getId())) {
                        continue;
                    }

                    PreviewItem previewItem = new PreviewItem();
                    previewItem.mediaId = item.getId();
                    previewItem.owner = new OwnerParser().parse(item.getOwnerJson());
                    previewItem.caption = item.getCaption();
                    previewItem.takenAt = item.getTakenAt();
                    // For type 2 the video URL is copied without the emptiness check that
                    // downloadSelected makes.
                    if (item.getMediaType() == 2) {
                        previewItem.videoUrl = item.getVideoUrl();
                    }

                    previewItem.imageUrl = item.getImageUrl();
                    list.add(previewItem);
                }

                if (list.size() > 0) {
                    new MediaDownloader(this.getActivity(), list);
                    this.showToast(this.getString(R.string.toast_added_to_queue));
                    InterstitialAds.getInstance().show((Context) MainTabActivity.getOrRestart(this.getActivity()));
                } else {
                    this.showToast(this.getString(R.string.toast_queued_all));
                }

                // Download-all always ends with selection mode off and that state posted, whatever
                // the previous state was.
                this.downloadLayout.setVisibility(View.GONE);
                this.storyAdapter.setSelectionMode(false);
                this.storyAdapter.notifyDataSetChanged();
                this.selectedIds.clear();
                this.selectionMode = false;
                event = new SelectModeEvent(1, this.selectionMode);
                EventBus.getDefault().post(event);
            } else {
                // Any other event only enters selection mode; selectedIds keeps any earlier
                // entries.
                this.storyAdapter.setSelectionMode(true);
                this.storyAdapter.notifyDataSetChanged();
                this.downloadLayout.setVisibility(View.VISIBLE);
                this.selectionMode = true;
                event = new SelectModeEvent(1, this.selectionMode);
                EventBus.getDefault().post(event);
            }

        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(ClearSelectEvent event) {
        // Only type 1 events reset this screen's selection, and no SelectModeEvent is posted back.
        if (event.getType() == 1) {
            this.downloadLayout.setVisibility(View.GONE);
            this.storyAdapter.setSelectionMode(false);
            this.storyAdapter.notifyDataSetChanged();
            this.selectedIds.clear();
            this.selectionMode = false;
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(UserChangeEvent event) {
        // Only a fragment that still lacks a valid user id takes the event's id and loads; one
        // that already has a valid id ignores later changes.
        if (!AppSettings.isValidUserId(this.userId)) {
            this.userId = event.getUserId();
            this.requestHighlights();
            this.requestStories();
        }

    }

    // Hides a list that could not be loaded; once more than one has failed, shows the empty hint.
    private void hideRecycler(RecyclerView view) {
        view.setVisibility(View.GONE);
        ++this.failureCount;
        if (this.failureCount > 1) {
            // The host activity also switches to tab 0, and with failureCount at 3 or more this
            // runs again on every call.
            this.hostActivity.selectTab(0);
            this.emptyText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected String getScreenName() {
        return "StoryFragment";
    }

    /**
     * Builds a one-item list for the preview screen. For a type 2 item without a video URL, the
     * image URL is used as videoUrl, so such an item still has a videoUrl whenever its image URL
     * is set.
     */
    public static ArrayList<PreviewItem> toPreviewList(MediaItem item) {
        PreviewItem previewItem = new PreviewItem();
        previewItem.mediaId = item.getId();
        previewItem.owner = new OwnerParser().parse(item.getOwnerJson());
        previewItem.caption = item.getCaption();
        previewItem.takenAt = item.getTakenAt();
        if (item.getMediaType() == 2) {
            if (TextUtils.isEmpty(item.getVideoUrl())) {
                previewItem.videoUrl = item.getImageUrl();
            } else {
                previewItem.videoUrl = item.getVideoUrl();
            }
        }

        previewItem.imageUrl = item.getImageUrl();
        ArrayList<PreviewItem> list = new ArrayList<>();
        list.add(previewItem);
        return list;
    }
}
