/*
 * Full-screen pager that previews a list of story items passed in the launching intent. For each
 * page the adapter looks up a download record. Downloaded media is shown from local files and its
 * share and repost buttons act at once. Other media is streamed from its URLs, and its buttons get
 * listeners built from the preview item. A repost of undownloaded media stores pendingItem,
 * pendingShare and pendingIndex and shows a blocking dialog; the DownloadEvent subscriber later
 * finds the record, closes the dialog and finishes the share. Package-visible fields let the
 * listener classes update the counter and the videoPlaying flag that onBackPressed reads.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.myview.MyVideoPlayer;
import velsatia.blackfeather.instastorysaver.myview.MyViewPager;
import velsatia.blackfeather.instastorysaver.myview.ZoomImageView;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.ImageLoader;

import unnamed.AdConfig;
import unnamed.AdManager;
import unnamed.AppConfig;
import unnamed.PrefsHelper;
import unnamed.StoryItem;
import unnamed.DownloadRecordManager;
import unnamed.DownloadEvent;
import unnamed.FileDeletedEvent;
import unnamed.HistoryItem;
import unnamed.MediaFile;
import unnamed.MultiMediaPagerAdapter;
import unnamed.PreviewItem;

public class StoryListExternalActivity extends BaseActivity {
    /**
     * Static, so it outlives any single activity. PageSelectListener and onResume index it by
     * carousel position, and onDestroy clears it so a later preview does not see old players.
     */
    public static ArrayList<MyVideoPlayer> videoPlayers = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Package-visible so the page listeners can rewrite its n/total text.
     */
    TextView counterText;
    /**
     * Replaced in initView by the list from the intent; the adapter reads it on every count and
     * page build.
     */
    List<PreviewItem> previewList = new ArrayList<>();
    private StoryPagerAdapter pagerAdapter;
    private int startPosition = 0;
    /**
     * Set from the from_history extra; when true, downloaded pages hide their info button.
     */
    private boolean fromHistory;
    private MyViewPager viewPager;
    /**
     * Set while a video page or carousel video plays; onBackPressed considers an interstitial only
     * when it is true.
     */
    boolean videoPlaying = false;
    /**
     * Overwritten by each instantiateItem call, so it holds the player of the most recently built
     * page. That may be a neighbour prepared offscreen rather than the visible page.
     */
    private MyVideoPlayer currentVideoPlayer = null;
    /**
     * Index within a downloaded carousel, written by PageSelectListener; onResume uses it to pick
     * the player to resume.
     */
    int currentPosition;

    @Override
    public void onBackPressed() {
        // An interstitial is shown only if a video is playing and at least one of these holds: the
        // rate dialog was shown, the new rate plan is off, the finish-download ad is disabled, or
        // the preview has not been marked opened. Back navigation then goes ahead either way.
        if (videoPlaying && (AppConfig.getInstance(this).isRateDialogIsShow() || !velsatia.blackfeather.instastorysaver.util.AppConfig.isEnableNewRatePlan(this)
                || !AdConfig.showFinishDownloadAd || !AdConfig.previewOpened)) {
            AdManager.getInstance().showInterstitial((Context) MainTabActivity.getOrRestart(this));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Players are released and the subscriber unregistered before the static list is cleared,
        // so EventBus stops delivering to this destroyed activity.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);

        videoPlayers.clear();
    }

    @org.greenrobot.eventbus.Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(FileDeletedEvent event) {
        // Deletion events are only marked as handled here; the preview pages are not changed.
        event.setHandled(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Both the current player and every entry of the static list are paused; null entries are
        // skipped.
        if (currentVideoPlayer != null) {
            currentVideoPlayer.onVideoPause();
        }

        for (int i = 0; i < videoPlayers.size(); i++) {
            if (videoPlayers.get(i) != null) {
                videoPlayers.get(i).onVideoPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (currentVideoPlayer != null) {
            currentVideoPlayer.onVideoResume();
        }
        // When the list is not empty, currentPosition must be a valid index into it, because the
        // entry is read without a bounds check.
        if (videoPlayers.size() > 0) {
            if (videoPlayers.get(currentPosition) != null) {
                videoPlayers.get(currentPosition).onVideoResume();
            }
        }
    }

    private void initViewPager() {
        pagerAdapter = new StoryPagerAdapter();
        // The adapter must be set before setCurrentItem, or the start page would not exist yet.
        // The page listener is added last so the initial jump does not fire it; initView sets that
        // first counter text itself.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void initView() {
        // previewOpened is set to true here only while the rate dialog has not been shown;
        // onBackPressed reads it.
        if (!AdConfig.previewOpened) {
            if (!AppConfig.getInstance(this).isRateDialogIsShow()) {

                AdConfig.previewOpened = true;

            }
        }
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inflater = LayoutInflater.from(this);

        viewPager = findViewById(R.id.preview_pager);
        viewPager.setEnableScroll(true);

        counterText = findViewById(R.id.preview_counter);

        findViewById(R.id.preview_back).setOnClickListener(new BackClickListener(this));

        // The intent supplies the start page, the serialized list of preview items, and whether
        // the caller is the history screen.
        startPosition = getIntent().getIntExtra("position", 0);

        previewList = (List<PreviewItem>) getIntent().getSerializableExtra("previewSelectList");
        fromHistory = getIntent().getBooleanExtra("from_history", false);

        // A missing or empty list shows an error toast and closes the activity before any pager is
        // built.
        if (previewList == null || previewList.size() == 0) {
            showToast(
                    getString(R.string.common_error));
            finish();
            return;
        }
        // With one item the counter is hidden, though a carousel page shows it again.
        if (previewList.size() == 1) {
            counterText.setVisibility(View.GONE);
        }

        // The counter is one-based: start position 0 of 4 items reads 1/4.
        counterText.setText(startPosition + 1 + "/" + previewList.size());

        initViewPager();

        // closing the ad leaves the user on the preview
        AdManager.getInstance().showInterstitialWithCallback(MainTabActivity.getOrRestart(this), () -> { });
    }

    private androidx.appcompat.app.AlertDialog loadingDialog;

    @Override
    public void showBlockingDialog() {
        // The dialog is built once and reused; later calls only show it again if it is hidden.
        if (loadingDialog == null) {
            loadingDialog = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.BlockingDialog).create();
            // A ColorDrawable with no color is transparent, so only the inflated layout is
            // visible.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            loadingDialog.setCancelable(false);
            // With cancel and touch-outside dismissal turned off, and Back and Search swallowed by
            // DialogKeyListener, the user cannot close it; dismissBlockingDialog does.
            loadingDialog.setOnKeyListener(new DialogKeyListener(this));
            loadingDialog.show();
            // The content view is set after show because an AlertDialog installs its own layout
            // when it is first shown, which would replace content set earlier.
            loadingDialog.setContentView(LayoutInflater.from(this).inflate(R.layout.dialog_blocking, null));
            loadingDialog.setCanceledOnTouchOutside(false);
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @org.greenrobot.eventbus.Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(DownloadEvent event) {
        // Only events of type 5 are acted on; all others are ignored.
        if (event.type != 5) return;
        if (pendingItem != null) {
            // If the record is still missing, nothing changes and the dialog stays up until a
            // later event finds it.
            StoryItem record = DownloadRecordManager.getInstance().getRecord(this, pendingItem.mediaId);
            if (record != null) {
                dismissBlockingDialog();
                HistoryItem bundle = AppSettings.buildHistoryItem(context, record);
                // pendingShare selects a plain share. Otherwise the repost follows the same type
                // rules as the repost listeners, with pendingIndex picking the carousel entry.
                if (pendingShare) {
                    AppUtils.shareMedia(context, bundle);
                } else if (bundle.getType() == 8) {
                    MediaFile mediaEntry = bundle.mediaFiles.get(pendingIndex);
                    File file = new File(mediaEntry.isVideo() ? mediaEntry.getVideoPath(context) : mediaEntry.getImagePath(context));
                    AppUtils.shareToInstagram(context, file.getAbsolutePath(), mediaEntry.isVideo(), bundle.getOwnerName());
                } else {
                    AppUtils.shareToInstagram(context, bundle.getFilePath(), bundle.getType() == 1 || bundle.getType() == 2, bundle.getOwnerName());
                }
                // Clearing pendingItem stops later download events from sharing the same item
                // again.
                pendingItem = null;
                pendingIndex = 0;
            }
        } else if ((PrefsHelper.getList(activity, "download_list").size() == 0) && velsatia.blackfeather.instastorysaver.util.AppConfig.isDownloadSnackbar(this)) {
            // With nothing pending, this hint appears only when the download_list preference list
            // is empty and the snackbar setting is on; its uppercased action opens the history
            // screen.
            Snackbar snackbar = Snackbar.make(viewPager, R.string.prompt_download_hint, Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.button_view__uppercase).toUpperCase(),
                    view -> startActivity(new Intent(activity, NavHistoryActivity.class)));
            snackbar.show();
            snackbar.setActionTextColor(-2614432);
        }
    }

    @Override
    public void dismissBlockingDialog() {
        // Does nothing when the dialog was never built or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_story_preview;
    }

    /**
     * Builds one page per preview item. Each page chooses between downloaded and remote content
     * when it is created, so a download that finishes later does not rebuild a page that already
     * exists.
     */
    public class StoryPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        // Lets the listeners in this package reach the activity that owns this adapter.
        final StoryListExternalActivity host = StoryListExternalActivity.this;

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return previewList == null ? 0 : previewList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem returned, since isViewFromObject uses
            // the page view itself as the key object.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View view = inflater.inflate(R.layout.item_story_preview, container, false);
            ZoomImageView zoomImageView = view.findViewById(R.id.preview_image);
            currentVideoPlayer = view.findViewById(R.id.preview_video);
            currentVideoPlayer.setIsTouchWiget(false);
            MyViewPager multiMediaPager = view.findViewById(R.id.preview_carousel);
            multiMediaPager.setEnableScroll(true);
            ImageView shareMediaIV = view.findViewById(R.id.preview_share);
            ImageView shareAndRepostIV = view.findViewById(R.id.preview_repost);
            ImageView infoIV = view.findViewById(R.id.preview_info);
            // The download record is looked up by media id; whether it exists decides the whole
            // page layout and which listeners the buttons get.
            PreviewItem item = previewList.get(position);
            StoryItem record = DownloadRecordManager.getInstance().getRecord(StoryListExternalActivity.this, item.mediaId);
            if (record != null) {
                HistoryItem bundle = AppSettings.buildHistoryItem(context, record);

                // Types 0, 1 and 8 show an image, a looping video or a carousel; any other type
                // leaves the layout's default visibility and loads nothing.
                switch (record.getType()) {
                    case 0:
                        EventLogger.logEvent(activity, "previewPlay", "play_img");
                        videoPlaying = false;
                        multiMediaPager.setVisibility(View.GONE);
                        zoomImageView.setVisibility(View.VISIBLE);
                        currentVideoPlayer.setVisibility(View.GONE);
                        ImageLoader.load(context, bundle.getFilePath(), zoomImageView);
                        break;
                    case 1:
                        EventLogger.logEvent(activity, "previewPlay", "play_video");
                        videoPlaying = true;
                        multiMediaPager.setVisibility(View.GONE);
                        zoomImageView.setVisibility(View.GONE);
                        currentVideoPlayer.setVisibility(View.VISIBLE);
                        currentVideoPlayer.setLooping(true);
                        currentVideoPlayer.setCoverUrl(bundle.getThumbnail());
                        currentVideoPlayer.setUp(bundle.getFilePath(), true, "");
                        currentVideoPlayer.startPlayLogic();
                        break;
                    case 8:
                        EventLogger.logEvent(activity, "previewPlay", "play_multiple");
                        videoPlaying = false;
                        MultiMediaPagerAdapter multiMediaPagerAdapter = new MultiMediaPagerAdapter(context, bundle.mediaFiles, true);
                        multiMediaPager.setVisibility(View.VISIBLE);
                        // The offscreen limit equals the media count, so every carousel page stays
                        // built while the story is open.
                        multiMediaPager.setOffscreenPageLimit(bundle.mediaFiles.size());
                        multiMediaPagerAdapter.setListener(new PreviewVideoListener(this));
                        // The shared counter is reused for the carousel and reset to 1/n. This
                        // replaces the outer page count until the outer pager changes page.
                        counterText.setVisibility(View.VISIBLE);
                        counterText.setText("1/" + bundle.mediaFiles.size());
                        multiMediaPager.addOnPageChangeListener(new PageSelectListener(this, bundle));
                        zoomImageView.setVisibility(View.GONE);
                        currentVideoPlayer.setVisibility(View.GONE);
                        multiMediaPager.setAdapter(multiMediaPagerAdapter);
                        multiMediaPager.setCurrentItem(0);
                        break;
                }

                // fromHistory hides only the info button of downloaded pages; pages without a
                // record set it visible below.
                if (fromHistory) {
                    infoIV.setVisibility(View.GONE);
                }

                infoIV.setOnClickListener(new InfoClickListener(this));

                shareMediaIV.setOnClickListener(new ShareClickListener(this, bundle));

                // Repost gets the carousel pager, whose current item picks the entry for type 8;
                // for other types the pager is not read.
                shareAndRepostIV.setOnClickListener(new RepostMediaClickListener(this, bundle, multiMediaPager));

            } else {
                switch (item.getType()) {
                    case 0:
                        EventLogger.logEvent(activity, "previewPlay", "preview_img");
                        videoPlaying = false;
                        multiMediaPager.setVisibility(View.GONE);
                        zoomImageView.setVisibility(View.VISIBLE);
                        currentVideoPlayer.setVisibility(View.GONE);
                        // Without a record, media is streamed from its remote URLs instead of
                        // local paths.
                        ImageLoader.load(context, item.imageUrl, zoomImageView);
                        break;
                    case 1:
                        EventLogger.logEvent(activity, "previewPlay", "preview_video");
                        videoPlaying = true;
                        multiMediaPager.setVisibility(View.GONE);
                        zoomImageView.setVisibility(View.GONE);
                        currentVideoPlayer.setVisibility(View.VISIBLE);
                        currentVideoPlayer.setLooping(true);
                        currentVideoPlayer.setCoverUrl(item.imageUrl);
                        currentVideoPlayer.setUp(item.videoUrl, true, "");
                        currentVideoPlayer.startPlayLogic();
                        break;
                    case 8:
                        EventLogger.logEvent(activity, "previewPlay", "preview_multiple");
                        videoPlaying = false;
                        MultiMediaPagerAdapter multiMediaPagerAdapter = new MultiMediaPagerAdapter(context, item.mediaFiles, false);
                        multiMediaPager.setVisibility(View.VISIBLE);
                        multiMediaPager.setOffscreenPageLimit(item.mediaFiles.size());
                        multiMediaPagerAdapter.setListener(new MultiVideoListener(this));
                        zoomImageView.setVisibility(View.GONE);
                        currentVideoPlayer.setVisibility(View.GONE);
                        counterText.setVisibility(View.VISIBLE);
                        counterText.setText("1/" + item.mediaFiles.size());
                        // Unlike the downloaded carousel's listener, this one only updates the
                        // counter and does not switch video playback.
                        multiMediaPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                counterText.setText(position + 1 + "/" + item.mediaFiles.size());
                            }

                            @Override
                            public void onPageScrolled(int arg0, float Arg1, int arg2) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {

                            }
                        });
                        multiMediaPager.setAdapter(multiMediaPagerAdapter);
                        multiMediaPager.setCurrentItem(0);
                        break;
                }

                // Here the buttons get listeners built from the preview item, because no local
                // bundle exists yet.
                infoIV.setVisibility(View.VISIBLE);
                infoIV.setOnClickListener(new DownloadClickListener(this, item));

                shareMediaIV.setOnClickListener(new DownloadAndShareClickListener(this, item));

                shareAndRepostIV.setOnClickListener(new RepostClickListener(this, item, multiMediaPager));
            }

            // Index 0 puts the new page first among the container's children; ViewPager still
            // places it by its own layout.
            container.addView(view, 0);

            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Page views are their own key objects, matching what instantiateItem returns.
            return view == object;
        }
    }

    /**
     * Set by RepostClickListener or RepostPermissionCallback when a repost must wait for a
     * download; a non-null value means a share is waiting.
     */
    PreviewItem pendingItem;
    /**
     * False requests an Instagram repost; true requests a plain share.
     */
    boolean pendingShare;
    /**
     * Carousel index captured at click time, so the shared entry is the page the user saw, not the
     * page showing when the download ends.
     */
    int pendingIndex;

}
