/*
 * Builds the main screen: a toolbar whose navigation icon opens a drawer, drawer entries that
 * start other screens, a list of saved accounts that switches the session, and a content area
 * holding either the story list or the feed, chosen once from AppConfig. The activity registers on
 * the default EventBus in initView and unregisters in onDestroy. While registered, posted events
 * close the drawer, end the session, or refresh the download snackbar and the history badge, which
 * onResume also refreshes. Switching account and logging out both rewrite the "cook" and
 * "User_bean" preferences and the static Cookies value before leaving this screen.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavDebugActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavFavoriteActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHowToActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavSettingActivity;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.bean.Cookies;
import velsatia.blackfeather.instastorysaver.bean.UserModel;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.RatePromptHelper;

import unnamed.ConfigBuilder;
import unnamed.DialogConfirmEvent;
import unnamed.DialogHelper;
import unnamed.FirstResumeEvent;
import unnamed.PrefsHelper;
import unnamed.SortEvent;
import unnamed.UserDbModel;
import unnamed.UserListAdapter;

/**
 * Main screen: the stories tray or the feed, a drawer with the other screens and the saved accounts.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int MENU_SORT = 1;
    private static final int MENU_LOGOUT = 2;

    /**
     * Whether the drawer is open; when it is, a back press or a FirstResumeEvent closes the drawer
     * instead of doing anything else.
     */
    boolean drawerOpen;
    Handler mHandler = new MainHandler(this);
    /**
     * Saved accounts shown in the drawer; starts empty, and userAdapter reads it directly, so
     * changes show only once the adapter is notified.
     */
    List<UserDbModel> userList = new ArrayList<>();
    RecyclerView.Adapter<UserListAdapter.UserHolder> userAdapter;
    private DrawerLayout drawerLayout;
    /**
     * Read once from AppConfig in initView; it picks the content fragment and whether the menu
     * offers sorting.
     */
    private boolean useFeed;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // EventBus throws when an object registers twice, so registration happens only if it
        // hasn't already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerToggleListener(this));
        toolbar.setNavigationIcon(new DrawerArrowDrawable(this));
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        // Each of these six entries gets this activity as its click listener, and onClick maps the
        // entry's id to a screen.
        int[] entries = {R.id.drawer_search, R.id.drawer_history, R.id.drawer_favorite, R.id.drawer_setting, R.id.drawer_howto, R.id.drawer_debug};
        for (int id : entries) {
            findViewById(id).setOnClickListener(this);
        }
        // This AppConfig is the one in package unnamed, not the imported util AppConfig used for
        // useFeed; the debug entry is shown only when it enables debugging.
        if (unnamed.AppConfig.getInstance(this).isEnableDebug()) {
            findViewById(R.id.drawer_debug).setVisibility(View.VISIBLE);
        }
        // Badge on the history entry, set from the saved download count in updateDownloadState.
        badgeView = new QBadgeView(this).bindTarget(findViewById(R.id.drawer_history_badge)).setBadgeGravity(Gravity.CENTER);

        RecyclerView accounts = findViewById(R.id.drawer_accounts);
        accounts.setLayoutManager(new LinearLayoutManager(this));
        userAdapter = new RecyclerView.Adapter<UserListAdapter.UserHolder>() {
            @Override
            public UserListAdapter.UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                UserListAdapter.UserHolder holder = new UserListAdapter.UserHolder(LayoutInflater.from(MainActivity.this).inflate(R.layout.item_user, parent, false));
                holder.star.setVisibility(View.GONE);
                return holder;
            }

            @Override
            public void onBindViewHolder(UserListAdapter.UserHolder holder, int position) {
                UserDbModel account = userList.get(position);
                holder.bind(MainActivity.this, account.getUsername(), account.getFullName(), account.getProfilePicUrl());
                // The listener is set again on each bind, so a recycled row switches to the
                // account it now shows.
                holder.itemView.setOnClickListener(v -> switchAccount(account));
            }

            @Override
            public int getItemCount() {
                return userList.size();
            }
        };
        accounts.setAdapter(userAdapter);
        new Thread(new LoadFavoritesTask(this)).start();

        useFeed = AppConfig.isUseFeed(this);
        // After a recreation the FragmentManager restores the fragment already in main_content;
        // adding one again would stack a second content fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.main_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.main_content, createContent()).commit();
        }
    }

    /** Makes a saved account the session, as its login did, and shows the main screen again for it. */
    private void switchAccount(UserDbModel account) {
        // Tapping the account already in use does nothing, judged by its cookie equalling the
        // saved one.
        if (account.getCookie().equals(PrefsHelper.get(this, "story_saver_config", "cook", ""))) {
            return;
        }
        // Preferences are written before Cookies and the restart, so the restarted screens read
        // the new account.
        PrefsHelper.put(this, "story_saver_config", "User_bean", account.getUserModelJson());
        PrefsHelper.put(this, "story_saver_config", "cook", account.getCookie());
        Cookies.setCook(account.getCookie());
        // Through applyThemeChange this starts EmptyActivity in a cleared new task, so this screen
        // and its back stack go away.
        AppSettings.update(this, "switch account");
    }

    private Fragment createContent() {
        if (!useFeed) {
            return new StoryListFragment();
        }
        // The feed gets the logged-in user, deserialized from the saved User_bean JSON.
        String userJson = (String) PrefsHelper.get(this, "story_saver_config", "User_bean", "");
        Bundle arguments = new Bundle();
        arguments.putSerializable("user", new Gson().fromJson(userJson, UserModel.UserBean.class));
        FeedFragment feed = new FeedFragment();
        feed.setArguments(arguments);
        return feed;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Class<?> screen;
        // Only the six drawer entries have this listener, so the final else stands for
        // drawer_debug.
        if (id == R.id.drawer_search) {
            screen = SearchActivity.class;
        } else if (id == R.id.drawer_history) {
            screen = NavHistoryActivity.class;
        } else if (id == R.id.drawer_favorite) {
            screen = NavFavoriteActivity.class;
        } else if (id == R.id.drawer_setting) {
            screen = NavSettingActivity.class;
        } else if (id == R.id.drawer_howto) {
            screen = NavHowToActivity.class;
        } else {
            screen = NavDebugActivity.class;
        }
        startActivity(new Intent(this, screen));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sorting applies to the story list only, so the feed's menu holds just logout.
        if (!useFeed) {
            menu.add(0, MENU_SORT, 0, R.string.menu_sort);
        }
        menu.add(0, MENU_LOGOUT, 0, R.string.menu_logout);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SORT) {
            // SortEvent: 1 alphabetical, 2 recent, 3 oldest
            String[] sorts = {getString(R.string.sort_alphabetical), getString(R.string.sort_recent), getString(R.string.sort_oldest)};
            // which is the 0-based row tapped; adding 1 gives the SortEvent code, so tapping the
            // second row, recent, posts SortEvent(2).
            new AlertDialog.Builder(this)
                    .setTitle(R.string.menu_sort)
                    .setItems(sorts, (dialog, which) -> EventBus.getDefault().post(new SortEvent(which + 1)))
                    .show();
            return true;
        }
        if (item.getItemId() == MENU_LOGOUT) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.message_confirmation_logout)
                    .setPositiveButton(R.string.yes, new LogoutClickListener(this))
                    .setNegativeButton(R.string.no, null)
                    .show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press; only with the drawer closed does the exit dialog
        // appear.
        if (drawerOpen) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        // The exit dialog gets a callback and a key listener, both built on this activity.
        DialogHelper.showExitDialog(this, new MainBackCallback(this)).setOnKeyListener(new MainKeyDismissListener(this));
    }

    void onDialogClosed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reruns the download check with a ConfigBuilder built from
        // false and refreshes the badge count.
        updateDownloadState(new ConfigBuilder(false));
        new RatePromptHelper().tryShowRatePrompt(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending mHandler messages so none runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /** Logout, or re-login after the cookie expired: the session ends and the login screens come back. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogConfirmEvent event) {
        // The session is emptied in the preferences, in the static Cookies and in the WebView
        // cookie store, so no request sends the old cookie.
        PrefsHelper.put(this, "story_saver_config", "cook", "");
        PrefsHelper.put(this, "story_saver_config", "User_bean", "");
        Cookies.setCook(null);
        CookieManager.getInstance().removeAllCookie();
        // isFb chooses which login button RemindLoginActivity is given, the Facebook one or the
        // Instagram one.
        boolean isFb = (boolean) PrefsHelper.get(this, "story_saver_config", "isFb", false);
        // startActivities puts PreLoginActivity at the bottom of a cleared new task with
        // RemindLoginActivity above it, so back from the reminder leads to the pre-login screen.
        Intent preLogin = new Intent(this, PreLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Intent remind = new Intent(this, RemindLoginActivity.class).putExtra("ButtonId", isFb ? R.id.btn_login_with_fb : R.id.btn_login_with_ig);
        startActivities(new Intent[]{preLogin, remind});
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstResumeEvent event) {
        // SearchActivity posts FirstResumeEvent on its first resume; the drawer it was opened from
        // is closed for when the user comes back.
        if (drawerOpen) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConfigBuilder event) {
        updateDownloadState(event);
    }

    private void updateDownloadState(ConfigBuilder event) {
        // The snackbar needs all three: an empty download_list, an enabled event and the
        // download-snackbar setting on; its action is a StoryItemClickListener given the event.
        if (PrefsHelper.getList(activity, "download_list").size() == 0 && event.isEnabled() && AppConfig.isDownloadSnackbar(this)) {
            Snackbar snackbar = Snackbar.make(findViewById(R.id.main_content), R.string.prompt_download_hint, Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.button_view__uppercase).toUpperCase(), new StoryItemClickListener(this, event));
            snackbar.show();
        }
        // The badge reads download_count from the preference file of the same name, 0 when it was
        // never saved.
        badgeView.setBadgeNumber((int) PrefsHelper.get(activity, "download_count", "download_count", 0));
    }
}
