/*
 * Launches the app as a user would, on a saved session, and checks the main screen. The tests
 * cover the feed, the drawer's account list and the screen each drawer entry opens. They also
 * cover switching accounts, logging out, and the prompt shown on back. Before each test a session
 * is saved and a database session is opened, so tests can insert account rows before launching.
 * launch takes MainTabActivity's started screens in order, and later screens are read with
 * startNext or from the application's queue of started intents.
 */
package velsatia.blackfeather.instastorysaver.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.UserDbModel;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.EmptyActivity;
import velsatia.blackfeather.instastorysaver.activity.MainActivity;
import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;
import velsatia.blackfeather.instastorysaver.activity.PreLoginActivity;
import velsatia.blackfeather.instastorysaver.activity.RemindLoginActivity;
import velsatia.blackfeather.instastorysaver.activity.SearchActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavDebugActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavFavoriteActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHowToActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavSettingActivity;
import velsatia.blackfeather.instastorysaver.database.greenDao.db.DaoSession;
import velsatia.blackfeather.instastorysaver.database.greenDao.db.DatabaseSchema;

/** The main screen: its content, the drawer's screens and saved accounts, logout and back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {

    /**
     * Database session opened before each test; rows inserted through it are what the drawer
     * lists.
     */
    private DaoSession db;

    @Before
    public void savedSession() {
        // The stored session makes launch end on MainActivity; once logout clears it, a relaunch
        // goes to PreLoginActivity instead.
        saveSession();
        // a fresh install's start creates story_saver.db (MyApplication); under Robolectric the application starts before
        // forgetSingletons and may skip it, and MainActivity would then create it from two threads at once
        db = new DatabaseSchema(new DatabaseSchema.UpgradeOpenHelper(app(), "story_saver.db").getWritableDatabase()).newSession();
    }

    /** Launches as the user does: MainTabActivity -> splash -> main screen. */
    private static Activity launch() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Activity splash = startNext();
        // The main screen is started only after the splash finishes, so this wait comes before the
        // second startNext.
        waitFor(splash::isFinishing);
        return startNext();
    }

    @Test
    public void drawerOpensEachScreenAndListsTheSavedAccount() throws Exception {
        // enable_debug makes the drawer show its debug entry, the last one opened below; without
        // it the entry is GONE, as backAsksAndLeavesOnlyOnConfirm checks.
        app().getSharedPreferences("story_saver_config", Context.MODE_PRIVATE).edit().putString("User_info", "{\"enable_debug\":true}").commit();
        // the login keeps the account in USER_DB_MODEL
        UserDbModel account = new UserDbModel();
        account.setUsername("vera.viewer");
        account.setFullName("Vera Viewer");
        account.setUserId(1001);
        account.setLastLoginTime(System.currentTimeMillis());
        db.insert(account);

        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        ListView feed = main.findViewById(R.id.r3);
        // The feed loads asynchronously, so its adapter stays null or empty until the data
        // arrives.
        assertTrue("the feed shows", waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0));
        RecyclerView accounts = main.findViewById(R.id.drawer_accounts);
        assertTrue(waitFor(() -> accounts.getChildCount() == 1));
        assertTrue(visibleText(accounts).contains("vera.viewer"));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // entries[i] must open screens[i]; the two arrays are walked together, six pairs.
        int[] entries = {R.id.drawer_search, R.id.drawer_history, R.id.drawer_favorite, R.id.drawer_setting, R.id.drawer_howto, R.id.drawer_debug};
        Class<?>[] screens = {SearchActivity.class, NavHistoryActivity.class, NavFavoriteActivity.class, NavSettingActivity.class,
                NavHowToActivity.class, NavDebugActivity.class};
        for (int i = 0; i < entries.length; i++) {
            // Reopened on every pass because the previous screen's first resume closed the drawer.
            openDrawer(main);
            // rests advances the slide by one frame on each poll; 3000 is the limit passed to
            // waitFor.
            assertTrue(waitFor(() -> rests(drawer, true), 3000));
            main.findViewById(entries[i]).performClick();
            Activity screen = startNext();
            assertEquals(screens[i], screen.getClass());
            if (screens[i] != NavDebugActivity.class) {  // the other screens' first resume closes the drawer
                assertTrue(screens[i].getSimpleName(), waitFor(() -> rests(drawer, false), 3000));
            }
            // Finished so the next pass starts from the main screen again.
            screen.finish();
        }
    }

    @Test
    @Config(qualifiers = "h640dp")  // a phone's height: the drawer shows both accounts
    public void aSavedAccountTappedInTheDrawerBecomesTheSession() throws Exception {
        // A second account built from the viewer's cookie and JSON by swapping the name part and
        // the id; its login time is 1 and the viewer's is 2.
        saveAccount("gus.second", VIEWER_COOKIE.replace("vera", "gus").replace("1001", "1008"),
                VIEWER_JSON.replace("vera.viewer", "gus.second").replace("1001", "1008"), 1);
        saveAccount("vera.viewer", VIEWER_COOKIE, VIEWER_JSON, 2);
        Activity main = launch();
        RecyclerView accounts = main.findViewById(R.id.drawer_accounts);
        assertTrue(waitFor(() -> accounts.getChildCount() == 2));
        // Row 0 is the account already in use, so tapping it starts no activity.
        accounts.getChildAt(0).performClick();
        assertNull("the account in use stays", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Tapping the other account restarts through EmptyActivity into a main screen whose feed
        // begins with that account's caption.
        accounts.getChildAt(1).performClick();
        assertEquals(EmptyActivity.class, startNext().getClass());
        assertEquals("New song", firstCaption(startNext()));

        // After the singletons are dropped, the relaunch depends on stored state alone, and the
        // switched account must still be the session.
        forgetSingletons();
        assertEquals("the next launch keeps it", "New song", firstCaption(launch()));
    }

    /**
     * Each row carries the cookie and user JSON that a drawer tap is expected to turn into the
     * session.
     */
    private void saveAccount(String username, String cookie, String userJson, long loginTime) {
        UserDbModel account = new UserDbModel();
        account.setUsername(username);
        account.setCookie(cookie);
        account.setLastLoginTime(loginTime);
        account.setUserModelJson(userJson);
        db.insert(account);
    }

    private static String firstCaption(Activity main) {
        ListView feed = main.findViewById(R.id.r3);
        assertTrue(waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0));
        // Builds row 0's view straight from the adapter, so the caption can be read even if the
        // list has not laid out its children.
        return ((TextView) feed.getAdapter().getView(0, null, feed).findViewById(R.id.feed_caption)).getText().toString();
    }

    /** Taps the toolbar's navigation button. */
    private static void openDrawer(Activity main) {
        ViewGroup toolbar = main.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The navigation button is the toolbar's ImageButton child; every ImageButton found is
            // clicked.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /** Draws the drawer's next frame, as the screen does while it slides; true when it rests in the given state. */
    private static boolean rests(DrawerLayout drawer, boolean open) {
        // computeScroll steps the drawer's scroller one frame; closed means not visible at all, so
        // a drawer still sliding shut does not yet count.
        drawer.computeScroll();
        return open ? drawer.isDrawerOpen(GravityCompat.START) : !drawer.isDrawerVisible(GravityCompat.START);
    }

    @Test
    public void logoutEndsOnTheLoginScreenAndARelaunchStartsThere() throws Exception {
        Activity main = launch();
        // Menu item 2 is expected to be logout; its confirm dialog is then the latest dialog.
        shadowOf(main).clickMenuItem(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The predicate never holds, so waitFor simply waits the whole 300 while the logout's work
        // completes.
        waitFor(() -> false, 300);
        assertTrue(main.isFinishing());
        // Started intents come off the queue in launch order: the reminder first, then the
        // pre-login screen.
        Intent remind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent preLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RemindLoginActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals(PreLoginActivity.class.getName(), preLogin.getComponent().getClassName());
        // Only the CLEAR_TASK bit is compared, so other flags on the intent don't affect the
        // result.
        assertEquals("the main screen is not kept under it", Intent.FLAG_ACTIVITY_CLEAR_TASK, preLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);

        forgetSingletons();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // With the session cleared, the first screen MainTabActivity starts must be
        // PreLoginActivity.
        assertEquals(PreLoginActivity.class, startNext().getClass());
    }

    @Test
    public void backAsksAndLeavesOnlyOnConfirm() throws Exception {
        Activity main = launch();
        // This test stores no debug switch, so the debug entry stays hidden.
        assertEquals("no debug entry without debug mode", View.GONE, main.findViewById(R.id.drawer_debug).getVisibility());
        main.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The negative button must keep the main screen; only the positive button on a second
        // prompt finishes it.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> false, 200);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> false, 200);
        assertTrue(main.isFinishing());
    }
}
