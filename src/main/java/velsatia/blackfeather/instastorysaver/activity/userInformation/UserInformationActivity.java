/*
 * Shows one saved user's profile in three tabs: posts, stories and IGTV, each a fragment in a
 * pager. initView reads the user from the intent, builds the header, tabs and popup menu, then
 * requests the user's post list. The toolbar and popup talk to the fragments only through
 * EventBus: the activity posts select or reload events for the current tab, and the fragments post
 * SelectModeEvent back. Those events are stored per tab in selectionModes and switch the back icon
 * between back and close. Download events and onResume refresh the download badge and may offer a
 * download snackbar.
 */
package velsatia.blackfeather.instastorysaver.activity.userInformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.zj.lib.zoe.ZoeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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
import velsatia.blackfeather.instastorysaver.myview.MyViewPager;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.ImageLoader;
import velsatia.blackfeather.instastorysaver.util.PermissionHelper;
import velsatia.blackfeather.instastorysaver.util.RatePromptHelper;

import unnamed.AdConfig;
import unnamed.AdRefreshEvent;
import unnamed.BannerManager;
import unnamed.ClearSelectEvent;
import unnamed.ConfigBuilder;
import unnamed.FavoriteItem;
import unnamed.IgtvSelectEvent;
import unnamed.InterstitialAds;
import unnamed.ApiFactory;
import unnamed.StorySelectEvent;
import unnamed.PrefsHelper;
import unnamed.SelectModeEvent;
import unnamed.PostSelectEvent;
import unnamed.TabPagerAdapter;


public class UserInformationActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ImageView moreButton;
    private TextView nameView;

    CustomPopupWindow popupMenu;
    MyViewPager viewPager;

    FavoriteItem user2;
    ImageView navIcon;

    private LinearLayout adContainer;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Used as the tab index (0 posts, 1 stories, 2 IGTV) when routing menu actions and when
     * reading selectionModes.
     */
    int currentTab = 0;

    /**
     * Holds the selection mode for each tab index. A missing entry counts as off through isTrue.
     */
    Map<Integer, Boolean> selectionModes = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.userinfo_activity;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode on the current tab: it clears that tab's selection
        // through ClearSelectEvent and restores the back icon. The screen closes only when the tab
        // is not selecting.
        if (isTrue(selectionModes.get(currentTab))) {
            selectionModes.put(currentTab, false);
            EventBus.getDefault().post(new ClearSelectEvent(currentTab));
            navIcon.setImageResource(R.drawable.nav_back);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_back:
                // Follows the same rule as onBackPressed, but calls finish directly.
                if (isTrue(selectionModes.get(currentTab))) {
                    selectionModes.put(currentTab, false);
                    EventBus.getDefault().post(new ClearSelectEvent(currentTab));
                    navIcon.setImageResource(R.drawable.nav_back);
                } else {
                    finish();
                }
                break;
            case R.id.nav_history:
                startActivity(new Intent(activity, NavHistoryActivity.class));
                break;
            case R.id.nav_more_button:
                // The lambda and the block after the check do the same work: show the popup and
                // post a non-reload select event for the current tab. The block runs when the
                // check returns true.
                if (PermissionHelper.checkStoragePermission(activity, () -> {
                    switch (currentTab) {
                        case 0:
                            popupMenu.showAsDropDown(moreButton);
                            EventBus.getDefault().post(new PostSelectEvent(false));
                            break;
                        case 1:
                            popupMenu.showAsDropDown(moreButton);
                            EventBus.getDefault().post(new StorySelectEvent(false));
                            break;
                        case 2:
                            popupMenu.showAsDropDown(moreButton);
                            EventBus.getDefault().post(new IgtvSelectEvent(false));
                            break;
                    }
                })) {
                    switch (currentTab) {
                        case 0:
                            popupMenu.showAsDropDown(moreButton);
                            EventBus.getDefault().post(new PostSelectEvent(false));
                            break;
                        case 1:
                            popupMenu.showAsDropDown(moreButton);
                            EventBus.getDefault().post(new StorySelectEvent(false));
                            break;
                        case 2:
                            popupMenu.showAsDropDown(moreButton);
                            EventBus.getDefault().post(new IgtvSelectEvent(false));
                            break;
                    }
                }
                break;
            // Multi-download posts the tab's select event with false, and reload posts it with
            // true. A tab index outside 0–2 posts nothing, but the popup is still dismissed.
            case R.id.overflow_menu_multi_download:
                switch (currentTab) {
                    case 0:
                        EventBus.getDefault().post(new PostSelectEvent(false));
                        break;
                    case 1:
                        EventBus.getDefault().post(new StorySelectEvent(false));
                        break;
                    case 2:
                        EventBus.getDefault().post(new IgtvSelectEvent(false));
                        break;
                }
                popupMenu.dismiss();
                break;
            case R.id.overflow_menu_reload:
                switch (currentTab) {
                    case 0:
                        EventBus.getDefault().post(new PostSelectEvent(true));
                        break;
                    case 1:
                        EventBus.getDefault().post(new StorySelectEvent(true));
                        break;
                    case 2:
                        EventBus.getDefault().post(new IgtvSelectEvent(true));
                        break;
                }
                popupMenu.dismiss();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so this activity receives no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectModeEvent selectModeEvent) {
        // The mode is stored under the event's own position, which need not be the current tab;
        // the IGTV list, for example, posts position 2. The icon then shows close while that mode
        // is on and back otherwise.
        selectionModes.put(selectModeEvent.getPosition(), selectModeEvent.isSelected());
        if (isTrue(selectionModes.get(selectModeEvent.getPosition()))) {
            navIcon.setImageResource(R.drawable.nav_close);
        } else {
            navIcon.setImageResource(R.drawable.nav_back);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.isEnableNewRatePlan(this)) {
            if (AdConfig.showFinishDownloadAd && AdConfig.previewOpened) {
                // 弹窗
                new RatePromptHelper().showRatePromptNow(this);
            }
        }
        // A disabled ConfigBuilder refreshes the badge without offering the snackbar, because
        // updateDownloadState shows the snackbar only for enabled events.
        ConfigBuilder event = new ConfigBuilder();
        event.setEnabled(false);
        updateDownloadState(event);
        BannerManager.getInstance().showBanner(activity, adContainer);
        BannerManager.getInstance().attach(MainTabActivity.getOrRestart(this));
    }

    /**
     * Shows a blocking dialog, reads the PostList URL template from the Story asset, fills in the
     * user id and enqueues the request. UserPostsCallback handles the response.
     */
    final void requestPosts() {
        activity.showBlockingDialog();

        EventLogger.logEvent(activity, "获取用户POST数据", "请求开始");

        String postUrl = "";
        try {
            // Any failure to read or parse the asset is swallowed, and postUrl keeps its initial
            // value.
            JSONObject postObj = new JSONObject(ZoeUtils.a(getAssets(), "Story"));
            postUrl = postObj.optString("PostList", "");
        } catch (Exception ignore) {
        }

        // Every occurrence of the {user_id} placeholder is replaced with this user's id.
        postUrl = postUrl.replace("{user_id}", user2.getUserId());
        Call<String> call = ApiFactory.create(this).getPosts(postUrl);
        call.enqueue(new UserPostsCallback(this));
    }

    @Override
    public void initView() {
        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        String[] tab_name_list = {getString(R.string.post), getString(R.string.story), "IGTV"};

        try {
            // A null user, whether from a missing extra or the caught NullPointerException, shows
            // an error and closes the screen before any view is set up.
            user2 = (FavoriteItem) getIntent().getSerializableExtra("data");
        } catch (NullPointerException ex) {
            showToast(getString(R.string.common_error));
            finish();
            return;
        }

        if (user2 == null) {
            showToast(getString(R.string.common_error));
            finish();
            return;
        }

        TextView txtTitle = findViewById(R.id.nav_title);
        nameView = findViewById(R.id.nav_title1);
        navIcon = findViewById(R.id.nav_back);
        navIcon.setOnClickListener(this);

        ImageView tagIcon = findViewById(R.id.nav_history);
        ImageView avatar = findViewById(R.id.nav_icon);

        ImageLoader.load(this, user2.getProfilePicUrl(), avatar);

        txtTitle.setText(user2.getUsername());
        // An empty full name falls back to the username for the second title line.
        if (TextUtils.isEmpty(user2.getFullName())) {
            nameView.setText(user2.getUsername());
        } else {
            nameView.setText(user2.getFullName());
        }
        moreButton = findViewById(R.id.nav_more_button);

        adContainer = findViewById(R.id.home_ad_container);

        RelativeLayout badgeTarget = findViewById(R.id.nav_download_layout);

        tagIcon.setOnClickListener(this);
        popupMenu = new CustomPopupWindow(this, moreButton, R.layout.story_download_notify);
        moreButton.setOnClickListener(this);

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // The order fragments are added in fixes the tab indexes: 0 posts, 1 stories (which gets
        // the user id as an argument), 2 IGTV. currentTab, selectionModes and the event routing
        // all depend on this order.
        fragments.add(new PostFragment());
        UserStoryFragment storyFragment = new UserStoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", user2.getUserId());
        storyFragment.setArguments(bundle);
        fragments.add(storyFragment);
        fragments.add(new IgtvFragment());
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setEnableScroll(false);
        // With autoRefresh false, the tabs are created from the adapter and then titled here by
        // index. requireNonNull fails at once if fewer than three tabs exist.
        tabLayout.setupWithViewPager(viewPager, false);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        for (int i = 0; i < tab_name_list.length; i++) {
            Objects.requireNonNull(tabLayout.getTabAt(i)).setText(tab_name_list[i]);
        }

        // A limit of three, with three pages, keeps every page's fragment alive instead of
        // rebuilding neighbouring pages.
        viewPager.setOffscreenPageLimit(tab_name_list.length);
        viewPager.addOnPageChangeListener(new UserInfoPageChangeListener(this));
        // The starting tab comes from a setting: posts when isDefaultPost is true, otherwise
        // stories.
        selectTab(AppConfig.isDefaultPost(this) ? 0 : 1);

        // The badge is bound before any download event can arrive through this path;
        // updateDownloadState skips the badge while it is null.
        badgeView = new QBadgeView(this).bindTarget(badgeTarget).setBadgeGravity(Gravity.END | Gravity.TOP);
        requestPosts();
        InterstitialAds.getInstance().show(MainTabActivity.getOrRestart(this));
    }

    /**
     * Unboxes a map lookup and treats null, meaning no entry, as false.
     */
    boolean isTrue(Boolean value) {
        if (value == null) {
            return false;
        }
        return value;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent adRefreshEvent) {
        // Only type 1 refreshes the banner; other types are ignored.
        if (adRefreshEvent.type == 1) {
            BannerManager.getInstance().showBanner(activity, adContainer);
        }
    }

    public void selectTab(int index) {
        // An index past the last tab is ignored, as is a call made before initView sets tabLayout.
        if (tabLayout != null && tabLayout.getTabCount() > index) {
            Objects.requireNonNull(tabLayout.getTabAt(index)).select();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigBuilder downloadEvent) {
        ConfigBuilder downloadEvent1 = downloadEvent;
        updateDownloadState(downloadEvent1);
    }

    /**
     * Offers a Download snackbar only when download_list is empty, the event is enabled and the
     * snackbar setting is on. The action passes the same event to UserInfoPromptClickListener.
     */
    private void updateDownloadState(ConfigBuilder event) {
        List list = PrefsHelper.getList(activity, "download_list");
        if (list.size() == 0 && event.isEnabled() && AppConfig.isDownloadSnackbar(this)) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.root), R.string.download_rightnow, Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.download).toUpperCase(), new UserInfoPromptClickListener(this, event));
            snackbar.show();
        }
        if (badgeView != null) {
            // The stored count is cast to int and defaults to 0 when nothing is saved, which the
            // badge shows as its number.
            int downloadCount = (int) PrefsHelper.get(activity, "download_count", "download_count", 0);
            badgeView.setBadgeNumber(downloadCount);
        }
    }
}
