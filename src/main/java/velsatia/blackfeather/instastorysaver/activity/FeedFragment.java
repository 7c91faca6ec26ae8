/*
 * Shows the feed timeline of the user passed in the fragment arguments in a pull-to-refresh
 * ListView, filling one shared list, feedItems, that the FeedAdapter renders. initView binds the
 * views and reads the user, then initData wires the listeners, starts the first request and, until
 * fresh data arrives, shows either the host activity's user data or a feed cached in preferences.
 * A first page replaces the list through refreshFeed and later pages are appended through
 * appendFeed. Both keep only unseen sidecar, video and image posts, move endCursor on for the next
 * page and re-insert empty entries as native ad slots. Item actions either use an existing
 * download record or start a download and park the item in the pending fields until a
 * DownloadEvent lets the share finish.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.zj.lib.zoe.ZoeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.blackfeather.instastorysaver.base.BaseFragment;
import velsatia.blackfeather.instastorysaver.bean.FeedFirstBean;
import velsatia.blackfeather.instastorysaver.bean.SidecarBean;
import velsatia.blackfeather.instastorysaver.bean.UserModel;
import velsatia.blackfeather.instastorysaver.bean.Variables;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.AppUtils;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;
import velsatia.blackfeather.instastorysaver.util.ToastHelper;

import unnamed.AdRefreshEvent;
import unnamed.HistoryItem;
import unnamed.ApiFactory;
import unnamed.DownloadEvent;
import unnamed.DownloadRecordManager;
import unnamed.FeedNativeAd;
import unnamed.FavoriteItem;
import unnamed.FeedAdapter;
import unnamed.FeedDataEvent;
import unnamed.InterstitialAds;
import unnamed.IgtvApi;
import unnamed.MediaFile;
import unnamed.PrefsHelper;
import unnamed.PreviewItem;
import unnamed.StoryItem;

public class FeedFragment extends BaseFragment {

    private ListView listView;
    private FeedAdapter adapter;
    private IgtvApi api;
    /**
     * Cursor for the next page request; set from page_info on every non-empty load and reset when
     * a refresh returns no edges.
     */
    private String endCursor = "";
    /**
     * Account whose feed is shown, taken from the "user" argument in initView; it also keys the
     * cached feed and filters responses by username in refreshFeed.
     */
    private UserModel.UserBean user;
    SmartRefreshLayout refreshLayout;
    /**
     * Backing list for the adapter, so each change here is followed by notifyDataSetChanged;
     * entries with a null node are ad placeholders, not posts.
     */
    private List<FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX> feedItems = new ArrayList<>();
    /**
     * Set together with pendingItem when a share must wait for a download: true routes the
     * finished file to AppUtils.shareMedia, false to AppUtils.shareToInstagram.
     */
    private boolean pendingShare;
    /**
     * Child index within a sidecar post to share once its download finishes; reset to 0 after use.
     */
    private int pendingIndex;
    /**
     * Item whose download is awaited; non-null only between starting a download for a share and
     * the DownloadEvent that finds its record.
     */
    private PreviewItem pendingItem;

    @Override
    protected String getScreenName() {
        return "FeedFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feed;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any video still playing in the list before the fragment goes away.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        // Matches the registration done in initData and onHiddenChanged.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent adRefreshEvent) {
        // Only events of type 3 rebuild the ad slots; this handler ignores all others.
        if (adRefreshEvent.type == 3) {
            insertAdPlaceholders();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden the fragment stops receiving feed, download and ad events; on show it
        // registers again, and the isRegistered check avoids the exception EventBus throws on a
        // second registration.
        if (hidden) {
            EventBus.getDefault().unregister(this);
        } else {
            Log.e("FeedFragment", "web");
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses GSYVideoManager playback together with the fragment; onResume resumes it.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the native ad singleton for the host activity alongside video playback.
        FeedNativeAd.getInstance().resume(activity);
        com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
    }

    /**
     * Replaces the list with the first page of a feed response. A missing timeline, page_info or
     * edges list shows the ri toast and just stops the refresh animation. A response for another
     * username returns at once, before the refresh is finished or the dialog dismissed. Otherwise
     * the list is cleared and refilled, so only duplicates within this one response are dropped.
     */
    private void refreshFeed(FeedFirstBean.UserBean userBean) {
        if (userBean == null || userBean.getEdge_web_feed_timeline() == null || userBean.getEdge_web_feed_timeline().getPage_info() == null || userBean.getEdge_web_feed_timeline().getEdges() == null) {
            showToast(getString(R.string.ri));
            refreshLayout.finishRefresh();
        } else {
            List<FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX> edges = userBean.getEdge_web_feed_timeline().getEdges();
            if (!userBean.getUsername().equals(user.getUsername())) {
                return;
            }
            refreshLayout.finishRefresh();
            // An empty timeline empties the shared list and resets the paging state, and the
            // adapter is notified so no stale rows remain.
            if (edges.size() == 0) {
                listView.setVisibility(View.GONE);
                feedItems.clear();
                endCursor = "";
                adapter.notifyDataSetChanged();
                activity.dismissProgressDialog();
                return;
            } else {
                // Tells the footer there are no more pages when page_info says so.
                if (!userBean.getEdge_web_feed_timeline().getPage_info().isHas_next_page()) {
                    refreshLayout.setNoMoreData(true);
                }
                listView.setVisibility(View.VISIBLE);
                feedItems.clear();
                endCursor = userBean.getEdge_web_feed_timeline().getPage_info().getEnd_cursor();
                for (FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX edge : edges) {
                    // Keeps posts whose __typename is GraphSidecar, GraphVideo or GraphImage and
                    // whose id is not already listed; any other type is dropped.
                    if (!containsFeedItem(edge.getNode().getId()) && (edge.getNode().get__typename().equals("GraphSidecar") || edge.getNode().get__typename().equals("GraphVideo") || edge.getNode().get__typename().equals("GraphImage"))) {
                        feedItems.add(edge);
                    }
                }
                // Slots are added after filtering so their positions follow the final post count.
                insertAdPlaceholders();
                adapter.notifyDataSetChanged();
            }
        }
        // Reached on the invalid-response and filled-list paths; the empty path dismisses and
        // returns on its own, and the other-username path returns without dismissing.
        activity.dismissProgressDialog();
    }

    /**
     * Requests the page after endCursor. The request string is the "FeedNext" value of the JSON
     * object parsed from ZoeUtils.a for the assets and "Story"; if that throws, optString keeps
     * its default. {query_hash} is replaced by AppConfig.getFeedHash and {variables} by the Gson
     * JSON of a Variables holding endCursor, and the response goes to FeedPageCallback.
     */
    final void loadNextPage() {
        Variables variables = new Variables(12, endCursor, 4, 3, false, false, new ArrayList<>());
        String optString = "";
        try {
            optString = new JSONObject(ZoeUtils.a(getContext().getAssets(), "Story")).optString("FeedNext", optString);
        } catch (Exception e) {
        }
        EventLogger.logEvent(activity, "获取用户FEED分页数据", "请求开始");
        api.getFeedPage(optString.replace("{query_hash}", AppConfig.getFeedHash(activity)).replace("{variables}", new Gson().toJson(variables))).enqueue(new FeedPageCallback(this));
    }

    /**
     * Works like loadNextPage but for the first page: it uses the "Feed" template, fills only
     * {query_hash} and hands the response to FeedFirstCallback.
     */
    final void loadFeed() {
        String optString = "";
        try {
            optString = new JSONObject(ZoeUtils.a(getContext().getAssets(), "Story")).optString("Feed", optString);
        } catch (Exception e) {
        }
        EventLogger.logEvent(activity, "获取用户FEED数据", "请求开始");
        api.getFeed(optString.replace("{query_hash}", AppConfig.getFeedHash(activity))).enqueue(new FeedFirstCallback(this));
    }

    /**
     * Stores feedItems as JSON in the "feedDataCooks" preferences under the user's username, which
     * initData reads back when the activity holds no data. Any ad placeholders in the list at that
     * moment are stored too. Nothing is written without an attached activity or a username.
     */
    private void saveFeedCache() {
        if (getActivity() != null) {
            String json = new Gson().toJson(feedItems);
            UserModel.UserBean userBean = user;
            if (userBean != null && userBean.getUsername() != null) {
                PrefsHelper.put(getActivity(), "feedDataCooks", user.getUsername(), json);
            }
        }
    }

    /**
     * Rebuilds the ad slots in feedItems. Nothing happens unless there is an activity, an adapter
     * and a ready native ad, so placeholders from an earlier pass stay in place while the ad isn't
     * ready.
     */
    private void insertAdPlaceholders() {

        if (getActivity() == null || adapter == null || feedItems == null || !FeedNativeAd.getInstance().isReady()) {
            return;
        }
        // drop the placeholders of an earlier pass (entries without a node)
        int pos = 0;
        // Each removal sets pos to -1 so the increment restarts the scan at 0; the loop ends only
        // after a full pass finds no null-node entry.
        while (pos < feedItems.size()) {
            if (pos >= 0 && feedItems.get(pos).getNode() == null) {
                feedItems.remove(pos);
                pos = -1;
            }
            pos++;
        }
        // With the page ad disabled the list is left holding only posts.
        if (!AppConfig.isEnableFeedPageAd(getContext())) {
            return;
        }
        // size is the post count after cleanup and is fixed before inserting, so the loop below
        // walks original positions.
        int size = feedItems.size();
        int inserted = 1;
        // Three posts or fewer get no slot; four or five get only the one at index 2.
        if (size <= 3) {
            return;
        }
        // empty entries are ad slots: one at position 2, then after every fifth item
        if (size < 6) {
            feedItems.add(2, new FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX());
            return;
        }
        // inserted counts the slots already placed before the current original post, starting at 1
        // for this one, and shifts each target index.
        feedItems.add(2, new FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX());
        for (int i = 0; i < size; i++) {
            // With 13 posts: a slot at 2, then i = 7 goes in at 8 and i = 12 at 14, leaving slots
            // before original posts 2, 7 and 12 in a list of 16.
            if (i > 2 && (i - 2) % 5 == 0) {
                feedItems.add(i + inserted, new FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX());
                inserted++;
            }
        }
    }

    /**
     * Wires the adapter and refresh listeners and starts the first request, relying on initView
     * having set listView, refreshLayout and user. While the request runs, the host activity's
     * user data, when present, fills the list at once; otherwise the feed cached by saveFeedCache
     * for this username is shown and the progress dialog closed.
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        FeedNativeAd.getInstance().attach(activity);
        api = ApiFactory.create(activity);
        adapter = new FeedAdapter(getActivity(), feedItems, AppSettings.getScreenWidth(activity));
        listView.setAdapter(adapter);

        listView.setRecyclerListener(new VideoRecycleListener(this));

        adapter.setActionListener(new FeedActionListener(this));
        refreshLayout.setOnLoadMoreListener(new FeedLoadMoreListener(this));
        refreshLayout.setOnRefreshListener(new FeedRefreshListener(this));
        // This dialog is closed by refreshFeed, appendFeed, the FeedDataEvent handler or the cache
        // branch below.
        activity.showProgressDialog();
        loadFeed();
        // Data already held by the host activity is shown without waiting for the network, and the
        // return skips the cache.
        FeedFirstBean.UserBean userBean = activity.user;
        if (userBean != null) {
            refreshFeed(userBean);
            return;
        }
        UserModel.UserBean currentUser = user;
        if (currentUser != null && currentUser.getUsername() != null) {
            String cached = (String) PrefsHelper.get(activity, "feedDataCooks", user.getUsername(), "");
            // Without a cached string the dialog stays open until a response arrives.
            if (AppSettings.isNotEmpty(cached)) {
                feedItems.addAll(new Gson().fromJson(cached, new FeedListTypeToken(this).getType()));
                if (feedItems.size() == 0) {
                    listView.setVisibility(View.GONE);
                } else {
                    adapter.notifyDataSetChanged();
                }
                activity.dismissProgressDialog();
            }
        }
    }

    /**
     * Handles feed JSON posted on the bus. An empty string only closes the dialog, and JSON that
     * fails to parse or has no user shows the ri toast and ends the refresh; otherwise refreshFeed
     * fills the list and saveFeedCache stores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedDataEvent feedDataEvent) {
        if (AppSettings.isNotEmpty(feedDataEvent.getJson())) {
            try {
                FeedFirstBean feedFirstBean = new Gson().fromJson(feedDataEvent.getJson(), FeedFirstBean.class);
                if (feedFirstBean == null || feedFirstBean.getUser() == null) {
                    showToast(getString(R.string.ri));
                    refreshLayout.finishRefresh();
                    activity.dismissProgressDialog();
                } else {
                    refreshFeed(feedFirstBean.getUser());
                    // Saving after refreshFeed stores the list with any ad slots just inserted.
                    saveFeedCache();
                }
            } catch (Exception e) {
                showToast(getString(R.string.ri));
                refreshLayout.finishRefresh();
                activity.dismissProgressDialog();
            }
        } else {
            activity.dismissProgressDialog();
        }
    }

    /**
     * Sets up the refresh header and footer and reads the user argument; it must run before
     * initData, which uses listView, refreshLayout and user.
     */
    @Override
    public void initView() {
        ClassicsHeader classicsHeader = (ClassicsHeader) findView(R.id.qt);
        ClassicsFooter classicsFooter = (ClassicsFooter) findView(R.id.ql);
        // The nightMode flag in the story_saver_config preferences picks color b3 for both header
        // and footer, otherwise b2.
        if (((Boolean) PrefsHelper.get(activity, "story_saver_config", "nightMode", false)).booleanValue()) {
            classicsHeader.setBackgroundColor(ContextCompat.getColor(activity, R.color.b3));
            classicsFooter.setBackgroundColor(ContextCompat.getColor(activity, R.color.b3));
        } else {
            classicsHeader.setBackgroundColor(ContextCompat.getColor(activity, R.color.b2));
            classicsFooter.setBackgroundColor(ContextCompat.getColor(activity, R.color.b2));
        }
        // A zero finish duration hides the header and footer as soon as finishRefresh or
        // finishLoadMore is called.
        classicsHeader.setFinishDuration(0);
        classicsFooter.setFinishDuration(0);
        refreshLayout = (SmartRefreshLayout) findView(R.id.r5);
        // Load more starts only from the user's pull, not automatically at the bottom, and stays
        // allowed even when the list doesn't fill the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setRefreshHeader(classicsHeader);
        listView = (ListView) findView(R.id.r3);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        Bundle arguments = getArguments();
        // Without arguments user stays null, so initData skips the cached feed.
        if (arguments == null) {
            showToast(getString(R.string.r9));
        } else {
            user = (UserModel.UserBean) arguments.getSerializable("user");
        }
        InterstitialAds.getInstance().show(MainTabActivity.getOrRestart(getActivity()));
    }

    /**
     * Finishes a share that was waiting on a download. Only type 5 events count, and only while
     * pendingItem is set; if the record for its mediaId isn't there yet, the pending fields stay
     * for the next event. Once the record is found, the blocking dialog closes, the file goes to
     * shareMedia or shareToInstagram according to pendingShare, and the pending state is cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent downloadEvent) {
        if (downloadEvent.type == 5 && pendingItem != null) {
            StoryItem storyItem = DownloadRecordManager.getInstance().getRecord(getActivity(), pendingItem.mediaId);
            if (storyItem != null) {
                activity.dismissBlockingDialog();
                HistoryItem callback = AppSettings.buildHistoryItem(getActivity(), storyItem);
                if (pendingShare) {
                    AppUtils.shareMedia(getActivity(), callback);
                } else {
                    // For type 8 records the pendingIndex child of mediaFiles is shared, using its
                    // video or image path; other types share the single file path, flagged as
                    // video for types 1 and 2.
                    if (callback.getType() == 8) {
                        MediaFile mediaFile = callback.mediaFiles.get(pendingIndex);
                        File file = new File(mediaFile.isVideo() ? mediaFile.getVideoPath(getActivity()) : mediaFile.getImagePath(getActivity()));
                        AppUtils.shareToInstagram(getActivity(), file.getAbsolutePath(), mediaFile.isVideo(), callback.getOwnerName());
                    } else {
                        AppUtils.shareToInstagram(getActivity(), callback.getFilePath(), callback.getType() == 1 || callback.getType() == 2, callback.getOwnerName());
                    }
                }
                pendingItem = null;
                pendingIndex = 0;
            }
        }
    }

    /**
     * Runs item action 1, 2 or 3 from the adapter: 1 downloads, 2 passes the file to
     * shareToInstagram and 3 to shareMedia, while index picks a child of a sidecar post. A post
     * with a download record is handled from that record, and action 1 then only shows the qm
     * toast. Without a record, a PreviewItem is built and each action goes through
     * checkStoragePermission; the same steps appear both in the callback given to it and in the
     * branch taken when it returns true. A share that needs a download first starts
     * MediaDownloader and fills the pending fields.
     */
    final void handleItemAction(FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX nodeBeanXX, int action, int index) {
        HistoryItem callback;
        // The record lookup by node id decides between the saved-file path and the download path.
        final StoryItem storyItem = DownloadRecordManager.getInstance().getRecord(getActivity(), nodeBeanXX.getId());
        if (storyItem != null) {
            callback = AppSettings.buildHistoryItem(getActivity(), storyItem);
            if (action != 1) {
                boolean isVideo = true;
                if (action == 2) {
                    // Sidecar posts share one child file chosen by index; other posts share the
                    // record's single file.
                    if ("GraphSidecar".equals(nodeBeanXX.get__typename())) {
                        MediaFile mediaFile = callback.mediaFiles.get(index);
                        File file = new File(mediaFile.isVideo() ? mediaFile.getVideoPath(getActivity()) : mediaFile.getImagePath(getActivity()));
                        AppUtils.shareToInstagram(getActivity(), file.getAbsolutePath(), mediaFile.isVideo(), callback.getOwnerName());
                    } else {
                        // isVideo starts true and drops to false unless the record type is 1 or 2.
                        if (!(callback.getType() == 1 || callback.getType() == 2)) {
                            isVideo = false;
                        }
                        AppUtils.shareToInstagram(getActivity(), callback.getFilePath(), isVideo, callback.getOwnerName());
                    }
                } else if (action == 3) {
                    AppUtils.shareMedia(getActivity(), callback);
                }
            } else {
                ToastHelper.showToast(getActivity(), getResources().getString(R.string.qm), Toast.LENGTH_SHORT);
            }
        } else {
            // buildDownloadItem uses the node id as mediaId, so the lookups below by mediaId match
            // the one by node id above.
            final PreviewItem buildDownloadItem = buildDownloadItem(nodeBeanXX);
            if (action != 1) {
                if (action == 2) {
                    if (PermissionHelper.checkStoragePermission(getActivity(), () -> {
                        StoryItem storyItem2 = DownloadRecordManager.getInstance().getRecord(getActivity(), buildDownloadItem.mediaId);
                        if (storyItem2 != null) {
                            HistoryItem recordCallback = AppSettings.buildHistoryItem(getActivity(), storyItem2);
                            if ("GraphSidecar".equals(nodeBeanXX.get__typename())) {
                                MediaFile mediaFile = recordCallback.mediaFiles.get(index);
                                File file = new File(mediaFile.isVideo() ? mediaFile.getVideoPath(getActivity()) : mediaFile.getImagePath(getActivity()));
                                AppUtils.shareToInstagram(getActivity(), file.getAbsolutePath(), mediaFile.isVideo(), recordCallback.getOwnerName());
                            } else {
                                AppUtils.shareToInstagram(getActivity(), recordCallback.getFilePath(), recordCallback.getType() == 1 || recordCallback.getType() == 2, recordCallback.getOwnerName());
                            }
                        } else {
                            // No file yet: start the download, show the rh toast and park the item
                            // with pendingShare false behind a blocking dialog, so the
                            // DownloadEvent handler completes the Instagram share.
                            new MediaDownloader(getActivity(), buildDownloadItem);
                            ToastHelper.showToast(getActivity(), getResources().getString(R.string.rh), Toast.LENGTH_SHORT);
                            pendingItem = buildDownloadItem;
                            pendingShare = false;
                            if ("GraphSidecar".equals(nodeBeanXX.get__typename())) {
                                pendingIndex = index;
                            }
                            activity.showBlockingDialog();
                        }
                    })) {
                        StoryItem storyItem2 = DownloadRecordManager.getInstance().getRecord(getActivity(), buildDownloadItem.mediaId);
                        if (storyItem2 != null) {
                            callback = AppSettings.buildHistoryItem(getActivity(), storyItem2);
                            if ("GraphSidecar".equals(nodeBeanXX.get__typename())) {
                                MediaFile mediaFile = callback.mediaFiles.get(index);
                                File file = new File(mediaFile.isVideo() ? mediaFile.getVideoPath(getActivity()) : mediaFile.getImagePath(getActivity()));
                                AppUtils.shareToInstagram(getActivity(), file.getAbsolutePath(), mediaFile.isVideo(), callback.getOwnerName());
                            } else {
                                AppUtils.shareToInstagram(getActivity(), callback.getFilePath(), callback.getType() == 1 || callback.getType() == 2, callback.getOwnerName());
                            }
                        } else {
                            new MediaDownloader(getActivity(), buildDownloadItem);
                            ToastHelper.showToast(getActivity(), getResources().getString(R.string.rh), Toast.LENGTH_SHORT);
                            pendingItem = buildDownloadItem;
                            pendingShare = false;
                            pendingIndex = index;
                            activity.showBlockingDialog();
                        }
                    }
                } else if (action == 3 && PermissionHelper.checkStoragePermission(getActivity(), () -> {
                    StoryItem storyItem2 = DownloadRecordManager.getInstance().getRecord(getActivity(), buildDownloadItem.mediaId);
                    if (storyItem2 != null) {
                        HistoryItem recordCallback = AppSettings.buildHistoryItem(getActivity(), storyItem2);
                        AppUtils.shareMedia(getActivity(), recordCallback);
                    } else {
                        new MediaDownloader(getActivity(), buildDownloadItem);
                        ToastHelper.showToast(getActivity(), getResources().getString(R.string.rh), Toast.LENGTH_SHORT);
                        pendingItem = buildDownloadItem;
                        pendingShare = true;
                        activity.showBlockingDialog();
                    }
                })) {
                    StoryItem storyItem3 = DownloadRecordManager.getInstance().getRecord(getActivity(), buildDownloadItem.mediaId);
                    if (storyItem3 != null) {
                        HistoryItem recordCallback = AppSettings.buildHistoryItem(getActivity(), storyItem3);
                        AppUtils.shareMedia(getActivity(), recordCallback);
                    } else {
                        new MediaDownloader(getActivity(), buildDownloadItem);
                        ToastHelper.showToast(getActivity(), getResources().getString(R.string.rh), Toast.LENGTH_SHORT);
                        pendingItem = buildDownloadItem;
                        pendingShare = true;
                        activity.showBlockingDialog();
                    }
                }
            } else if (PermissionHelper.checkStoragePermission(getActivity(), () -> {
                if (DownloadRecordManager.getInstance().isDownloaded(getActivity(), nodeBeanXX.getId())) {
                    ToastHelper.showToast(getActivity(), getResources().getString(R.string.qm), Toast.LENGTH_SHORT);
                    return;
                }
                new MediaDownloader(getActivity(), buildDownloadItem);
                ToastHelper.showToast(getActivity(), getResources().getString(R.string.rh), Toast.LENGTH_SHORT);
                InterstitialAds.getInstance().show((Context) getActivity());
            })) {
                // The callback checks nodeBeanXX.getId() and this branch
                // buildDownloadItem.mediaId; both hold the node id.
                if (DownloadRecordManager.getInstance().isDownloaded(getActivity(), buildDownloadItem.mediaId)) {
                    ToastHelper.showToast(getActivity(), getResources().getString(R.string.qm), Toast.LENGTH_SHORT);
                    return;
                }
                new MediaDownloader(getActivity(), buildDownloadItem);
                ToastHelper.showToast(getActivity(), getResources().getString(R.string.rh), Toast.LENGTH_SHORT);
                InterstitialAds.getInstance().show((Context) getActivity());
            }
        }
    }

    /**
     * Linear search of feedItems for a post id, skipping ad placeholders, which have no node.
     * refreshFeed and appendFeed call it for each incoming edge, so the cost grows with list size
     * times page size.
     */
    private boolean containsFeedItem(String str) {
        if (feedItems.size() == 0) {
            return false;
        }
        for (FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX edgesBeanXX : feedItems) {

            if (edgesBeanXX.getNode() != null && edgesBeanXX.getNode().getId().equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a feed node to the PreviewItem that MediaDownloader takes. Display URL, id, owner JSON
     * and timestamp are always copied. The caption is the text of the first caption edge, left
     * empty if any part of that chain is missing. Videos put video_url in videoUrl; sidecars put a
     * JSON array of their children there and also set mediaFiles.
     */
    private PreviewItem buildDownloadItem(FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX nodeBeanXX) {
        PreviewItem previewItem = new PreviewItem();
        previewItem.imageUrl = nodeBeanXX.getDisplay_url();
        previewItem.mediaId = nodeBeanXX.getId();
        previewItem.ownerJson = new Gson().toJson(nodeBeanXX.getOwner());
        previewItem.takenAt = nodeBeanXX.getTaken_at_timestamp();
        String caption = "";
        String typeName = nodeBeanXX.get__typename();
        // type starts at 65535, the char maximum, and each hash test is confirmed with equals,
        // giving 0 for GraphVideo, 1 for GraphImage and 2 for GraphSidecar; any other name keeps
        // 65535 and gets no caption and no videoUrl.
        char type = 65535;
        int hashCode = typeName.hashCode();
        if (hashCode != -253901297) {
            if (hashCode != -40667955) {
                if (hashCode == -28778515 && typeName.equals("GraphVideo")) {
                    type = 0;
                }
            } else if (typeName.equals("GraphImage")) {
                type = 1;
            }
        } else if (typeName.equals("GraphSidecar")) {
            type = 2;
        }
        if (type != 0) {
            if (type == 1) {
                try {
                    caption = ((FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX.EdgeMediaToCaptionBean.EdgesBean) nodeBeanXX.getEdge_media_to_caption().getEdges().get(0)).getNode().getText();
                } catch (Exception e) {
                }
            } else if (type == 2) {
                try {
                    caption = ((FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX.EdgeMediaToCaptionBean.EdgesBean) nodeBeanXX.getEdge_media_to_caption().getEdges().get(0)).getNode().getText();
                } catch (Exception e) {
                }
                // Sidecar nodes need a non-null children edge list here; each child becomes a
                // MediaFile whose toJson entry is added to the array in order.
                previewItem.mediaFiles = toMediaItems(nodeBeanXX.getEdge_sidecar_to_children().getEdges());
                JSONArray jSONArray = new JSONArray();
                for (MediaFile mediaFile : previewItem.mediaFiles) {
                    jSONArray.put(mediaFile.toJson());
                }
                previewItem.videoUrl = jSONArray.toString();
            }
        } else {
            try {
                caption = ((FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX.EdgeMediaToCaptionBean.EdgesBean) nodeBeanXX.getEdge_media_to_caption().getEdges().get(0)).getNode().getText();
            } catch (Exception e) {
            }
            previewItem.videoUrl = nodeBeanXX.getVideo_url();
        }
        previewItem.caption = caption;
        return previewItem;
    }

    /**
     * Converts sidecar children in order to MediaFile entries, so positions match the index used
     * when sharing. Video children keep video_url and take their first display resource as the
     * image; image children use display_url.
     */
    private List<MediaFile> toMediaItems(List<SidecarBean.EdgesBean> list) {
        ArrayList<MediaFile> arrayList = new ArrayList<>();
        for (SidecarBean.EdgesBean edgesBean : list) {
            MediaFile mediaFile = new MediaFile();
            if (edgesBean.getNode().isIs_video()) {
                mediaFile.setVideo(true);
                mediaFile.setVideoUrl(edgesBean.getNode().getVideo_url());

                mediaFile.setImageUrl(((SidecarBean.EdgesBean.NodeBean.DisplayResourcesBean) edgesBean.getNode().getDisplay_resources().get(0)).getSrc());
            } else {
                mediaFile.setVideo(false);
                mediaFile.setImageUrl(edgesBean.getNode().getDisplay_url());
            }
            arrayList.add(mediaFile);
        }
        return arrayList;
    }

    /**
     * Opens UserInformationActivity for a post owner, passing username, id, profile picture URL
     * and full name in a FavoriteItem under the "data" extra.
     */
    void openUserProfile(FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX.NodeBeanXX.OwnerBeanX ownerBeanX) {
        FavoriteItem favoriteItem = new FavoriteItem();
        favoriteItem.setUsername(ownerBeanX.getUsername());
        favoriteItem.setUserId(ownerBeanX.getId());
        favoriteItem.setProfilePicUrl(ownerBeanX.getProfile_pic_url());
        favoriteItem.setFullName(ownerBeanX.getFull_name());
        Intent intent = new Intent();
        intent.setClass(activity, UserInformationActivity.class);
        intent.putExtra("data", favoriteItem);
        startActivity(intent);
    }

    /**
     * Adds a later page to the list. Unlike refreshFeed it neither clears the list nor checks the
     * username, so duplicates are dropped against every post already shown. It sets noMoreData
     * from has_next_page in both directions and moves endCursor on; ad slots are then rebuilt
     * across the whole list.
     */
    void appendFeed(FeedFirstBean.UserBean userBean) {
        if (userBean == null || userBean.getEdge_web_feed_timeline() == null || userBean.getEdge_web_feed_timeline().getPage_info() == null || userBean.getEdge_web_feed_timeline().getEdges() == null) {
            showToast(getString(R.string.ri));
            refreshLayout.finishLoadMore();
        } else {
            List<FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX> edges = userBean.getEdge_web_feed_timeline().getEdges();
            refreshLayout.finishLoadMore();
            listView.setVisibility(View.VISIBLE);
            if (!userBean.getEdge_web_feed_timeline().getPage_info().isHas_next_page()) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.setNoMoreData(false);
            }
            endCursor = userBean.getEdge_web_feed_timeline().getPage_info().getEnd_cursor();
            for (FeedFirstBean.UserBean.EdgeWebFeedTimelineBean.EdgesBeanXX edge : edges) {
                if (!containsFeedItem(edge.getNode().getId()) && (edge.getNode().get__typename().equals("GraphSidecar") || edge.getNode().get__typename().equals("GraphVideo") || edge.getNode().get__typename().equals("GraphImage"))) {
                    feedItems.add(edge);
                }
            }
            insertAdPlaceholders();
            adapter.notifyDataSetChanged();
        }
        // Closes the dialog on both the invalid-response and the success paths.
        activity.dismissProgressDialog();
    }


}
