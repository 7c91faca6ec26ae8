/*
 * Shows the media of one story highlight in a three-column grid and downloads them singly or in
 * bulk. initView reads the HighlightItem extra, builds the views and popup, then requests the
 * highlight's detail; HighlightDetailCallback fills the shared items list and wires up the popup
 * entries. Selection mode is held in selectionMode and mirrored in the adapter, the bottom bar and
 * the toggle icon. onBackPressed, the toggle button, downloadAll and downloadSelectedItems reset
 * all of these together with selectedIndexes. Downloads build PreviewItem lists for
 * MediaDownloader, and the badge and download prompt refresh on resume and on ConfigBuilder
 * events.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonParser;
import com.zj.lib.zoe.ZoeUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

import retrofit2.Call;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.myview.CustomPopupWindow;
import velsatia.blackfeather.instastorysaver.myview.GridDividerDecoration;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;

import unnamed.AdRefreshEvent;
import unnamed.BannerManager;
import unnamed.ApiFactory;
import unnamed.ConfigBuilder;
import unnamed.DownloadRecordManager;
import unnamed.MediaAdapter;
import unnamed.MediaItem;
import unnamed.PreviewItem;
import unnamed.PrefsHelper;
import unnamed.HighlightItem;

public class StoryHighlightActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Container the banner ad is drawn into on resume and on refresh events.
     */
    private LinearLayout adContainer;
    /**
     * Toggle button showing ic_icon_arrow_danger in selection mode and ic_icon_nav otherwise.
     */
    ImageView toggleIcon;
    /**
     * Bottom bar visible only in selection mode; tapping it downloads the selected items.
     */
    LinearLayout bottomBar;
    /**
     * Overflow button that optionsPopup drops down below.
     */
    private ImageView anchorView;
    /**
     * Popup whose reload and multi-download entries get their click listener only after
     * HighlightDetailCallback has loaded items.
     */
    CustomPopupWindow optionsPopup;
    /**
     * Backing list shared with the adapter and replaced by HighlightDetailCallback; the adapter is
     * notified after each change.
     */
    List<MediaItem> items = new ArrayList<>();
    MediaAdapter adapter;
    /**
     * Selected grid positions kept as strings and parsed back into indexes of items when
     * downloading.
     */
    List<String> selectedIndexes = new ArrayList<>();
    /**
     * True while the grid shows selection controls; the adapter's own flag is set alongside it.
     */
    boolean selectionMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_story_highlight;
    }

    @Override
    public void onBackPressed() {
        // Back leaves selection mode first and closes the screen only when not selecting.
        if (selectionMode) {
            selectionMode = false;
            bottomBar.setVisibility(View.GONE);
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
            selectedIndexes.clear();
            toggleIcon.setImageResource(R.drawable.ic_icon_nav);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_history:
                startActivity(new Intent(activity, NavHistoryActivity.class));
                break;
            case R.id.btn_toggle_selection:
                // The toggle button either leaves selection mode or, outside it, closes the
                // screen.
                if (selectionMode) {
                    selectionMode = false;
                    bottomBar.setVisibility(View.GONE);
                    adapter.setSelectionMode(false);
                    adapter.notifyDataSetChanged();
                    selectedIndexes.clear();
                    toggleIcon.setImageResource(R.drawable.ic_icon_nav);
                } else {
                    finish();
                }
                break;
            case R.id.btn_overflow_menu:
                // When the storage check returns true, the popup opens and selection mode starts
                // at once; the same steps are also handed to the permission helper as a callback.
                if (PermissionHelper.checkStoragePermission(activity, () -> {
                    optionsPopup.showAsDropDown(anchorView);
                    adapter.setSelectionMode(true);
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.VISIBLE);
                    selectionMode = true;
                    toggleIcon.setImageResource(R.drawable.ic_icon_arrow_danger);
                })) {
                    optionsPopup.showAsDropDown(anchorView);
                    adapter.setSelectionMode(true);
                    adapter.notifyDataSetChanged();
                    bottomBar.setVisibility(View.VISIBLE);
                    selectionMode = true;
                    toggleIcon.setImageResource(R.drawable.ic_icon_arrow_danger);
                }
                break;
            // The reload entry queues every item not yet downloaded through downloadAll and closes
            // the popup.
            case R.id.overflow_menu_reload:
                downloadAll();
                optionsPopup.dismiss();
                break;
            case R.id.overflow_menu_multi_download:
                // Enters selection mode and closes the popup, keeping any earlier entries in
                // selectedIndexes.
                adapter.setSelectionMode(true);
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.VISIBLE);
                selectionMode = true;
                optionsPopup.dismiss();
                toggleIcon.setImageResource(R.drawable.ic_icon_arrow_danger);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so this screen stops receiving ad and prompt
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent aer) {
        // Only type 1 reloads the banner; other refresh types are ignored.
        if (aer.type == 1) {
            BannerManager.getInstance().showBanner(activity, adContainer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConfigBuilder promptData = new ConfigBuilder();
        // With the prompt disabled, refreshDownloadPrompt skips the Snackbar and only updates the
        // badge.
        promptData.setEnabled(false);
        refreshDownloadPrompt(promptData);
        BannerManager.getInstance().showBanner(activity, adContainer);
        BannerManager.getInstance().attach(MainTabActivity.getOrRestart(this));
    }

    /**
     * Queues every item whose id is not recorded as downloaded. For example, with five items of
     * which two are downloaded, three PreviewItems go to MediaDownloader; with none left, the
     * err_no_item_to_download toast appears. An empty items list does nothing, not even leaving
     * selection mode.
     */
    private void downloadAll() {
        if (items.size() > 0) {
            List<PreviewItem> mediaItems = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                MediaItem item = items.get(i);
                if (!DownloadRecordManager.getInstance().isDownloaded(this, item.getId())) {
                    PreviewItem mediaItem = new PreviewItem();
                    mediaItem.mediaId = item.getId();
                    mediaItem.takenAt = item.getTakenAt();
                    // Only media type 2 carries a video URL; other types keep just the image URL.
                    if (item.getMediaType() == 2) {
                        mediaItem.videoUrl = item.getVideoUrl();
                    }
                    // parsedCode is parsed from the item's code string with Gson's JsonParser.
                    mediaItem.parsedCode = new JsonParser().parse(item.getCode());
                    mediaItem.owner = item.getOwner();
                    mediaItem.imageUrl = item.getImageUrl();
                    mediaItems.add(mediaItem);
                }
            }
            if (mediaItems.size() > 0) {
                new MediaDownloader(activity, mediaItems);
                showToast(getString(R.string.add_to_download));
            } else {
                showToast(getString(R.string.err_no_item_to_download));
            }
            // Selection mode is left whether or not anything was queued.
            selectionMode = false;
            bottomBar.setVisibility(View.GONE);
            adapter.setSelectionMode(false);
            adapter.notifyDataSetChanged();
            selectedIndexes.clear();
            toggleIcon.setImageResource(R.drawable.ic_icon_nav);
        }
    }

    /**
     * Builds one PreviewItem per selected position and passes the batch to MediaDownloader while
     * the blocking dialog is shown. Unlike downloadAll, this queues selected items even if they
     * are already recorded as downloaded. With nothing selected, only a toast is shown.
     */
    private void downloadSelectedItems() {
        if (selectedIndexes.size() > 0) {
            activity.showBlockingDialog();
            List<PreviewItem> mediaItems = new ArrayList<>();
            for (String index : selectedIndexes) {
                // Each entry must be a numeric string within the bounds of items, or parseInt or
                // get throws.
                int idx = Integer.parseInt(index);
                MediaItem item = items.get(idx);
                PreviewItem mediaItem = new PreviewItem();
                mediaItem.mediaId = item.getId();
                mediaItem.takenAt = item.getTakenAt();
                if (item.getMediaType() == 2) {
                    // A video URL is copied only when non-empty, so a video without one is queued
                    // with its image URL alone.
                    if (!TextUtils.isEmpty(item.getVideoUrl())) {
                        mediaItem.videoUrl = item.getVideoUrl();
                    }
                }
                mediaItem.parsedCode = new JsonParser().parse(item.getCode());
                mediaItem.owner = item.getOwner();
                mediaItem.imageUrl = item.getImageUrl();
                mediaItems.add(mediaItem);
            }
            new MediaDownloader(activity, mediaItems);
            // The selection UI is flipped: from selection mode it is closed and cleared, otherwise
            // it is opened, and selectionMode is then negated to match.
            if (selectionMode) {
                bottomBar.setVisibility(View.GONE);
                adapter.setSelectionMode(false);
                adapter.notifyDataSetChanged();
                selectedIndexes.clear();
                toggleIcon.setImageResource(R.drawable.ic_icon_nav);
            } else {
                adapter.setSelectionMode(true);
                adapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.VISIBLE);
                toggleIcon.setImageResource(R.drawable.ic_icon_arrow_danger);
            }
            selectionMode = !selectionMode;
            activity.dismissBlockingDialog();
            showToast("start download");
        } else {
            showToast("Please select at least one item");
        }
    }

    @Override
    public void initView() {
        // Guarded so that a repeated initView does not register twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        HighlightItem highlight = (HighlightItem) getIntent().getSerializableExtra("StoryHighlight");
        // Without a HighlightItem extra, the screen closes at once after a generic error toast.
        if (highlight == null) {
            showToast(activity.getString(R.string.err_common));
            finish();
            return;
        }
        //set page title
        TextView titleView = findViewById(R.id.txt_title);
        titleView.setText(highlight.getTitle());
        //find views
        toggleIcon = findViewById(R.id.btn_toggle_selection);
        toggleIcon.setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        bottomBar = findViewById(R.id.download_multiple_layout);
        findViewById(R.id.btn_nav_history).setOnClickListener(this);
        anchorView = findViewById(R.id.btn_overflow_menu);
        anchorView.setOnClickListener(this);
        adContainer = findViewById(R.id.ad_container);
        RelativeLayout badgeContainer = findViewById(R.id.badge_container);
        optionsPopup = new CustomPopupWindow(this, anchorView, R.layout.overflow_popup_menu);
        //handle download multiple items
        bottomBar.setOnClickListener(view -> {
            if (PermissionHelper.checkStoragePermission(activity, () -> {
                downloadSelectedItems();
            })) {
                downloadSelectedItems();
            }
        });
        //init recyclerview
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        int containerWidth = AppSettings.getScreenWidth(activity);
        adapter = new MediaAdapter(activity, items, containerWidth);
        recyclerView.setAdapter(adapter);
        GridDividerDecoration.Builder builder = new GridDividerDecoration.Builder(activity);
        builder.setDividerHeightRes(R.dimen.grid_gap);
        builder.setDividerWidthRes(R.dimen.grid_gap);
        builder.setColorResource(R.color.colorDivider);
        // Dividers use grid_gap both ways and are not drawn along the outer edges.
        builder.setIncludeEdge(false);
        recyclerView.addItemDecoration(builder.build());
        //init adapter listener
        adapter.setListener(new StoryGridListener(this));
        //init badge view
        badgeView = new QBadgeView(this)
                .bindTarget(badgeContainer)
                .setBadgeGravity(Gravity.END | Gravity.TOP);
        // Requested last, after the adapter exists, because the callback notifies it.
        requestHighlightDetail(highlight.getId());
    }

    /**
     * Shows the blocking dialog, builds the request URL and enqueues the call;
     * HighlightDetailCallback dismisses the dialog.
     */
    private void requestHighlightDetail(String highlightId) {
        activity.showBlockingDialog();
        String userInfoUrl = "";
        try {
            // The URL template comes from key LightInformation in the JSON returned by ZoeUtils.a
            // for "Story"; on any exception it stays empty.
            JSONObject jsonObj = new JSONObject(ZoeUtils.a(getAssets(), "Story"));
            userInfoUrl = jsonObj.optString("LightInformation","");
        } catch (Exception ignored) {
        }
        EventLogger.logEvent(activity, "获取用户HIGH详细信息","请求开始");
        // The "{user_ids}" placeholder is replaced by the highlight id, e.g. a template ending
        // "/{user_ids}/" with id "178" yields one ending "/178/".
        Call<String> call = ApiFactory.create(this).getHighlightDetail(userInfoUrl.replace("{user_ids}",highlightId));
        call.enqueue(new HighlightDetailCallback(this, highlightId));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigBuilder promptData) {
        refreshDownloadPrompt(promptData);
    }

    private void refreshDownloadPrompt(ConfigBuilder promptData) {
        // The Snackbar needs an empty stored download_list, an enabled prompt and the AppConfig
        // switch, all at once.
        if (PrefsHelper.getList(activity, "download_list").size() == 0 && promptData.isEnabled()) {
            if (AppConfig.isDownloadSnackbar(this)) {
                Snackbar snackbar = Snackbar.make(findViewById(R.id.container_user_info), R.string.prompt_download_hint, Snackbar.LENGTH_LONG);
                snackbar.setAction(getString(R.string.button_view__uppercase).toUpperCase(), new HighlightPromptClickListener(this, promptData));
                snackbar.show();
            }
        }
        // The badge count comes from the stored download_count, defaulting to 0, and is refreshed
        // every time this runs.
        if (badgeView != null) {
            badgeView.setBadgeNumber((Integer) PrefsHelper.get(activity, "download_count", "download_count", 0));
        }
    }
}
