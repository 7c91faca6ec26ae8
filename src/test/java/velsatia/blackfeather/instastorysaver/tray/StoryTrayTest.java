/*
 * Exercises the stories tray on the main screen. Setup saves a session, makes the tray the main
 * screen and grants the storage permissions, and openMain goes from MainTabActivity through a
 * splash screen to the main activity. Helpers read user names from the tray's laid-out rows, pick
 * an order in the sort dialog opened from the options menu, and fire the pull-to-refresh listener
 * through reflection. Tests edit the served data file, or stop and restart the server, to change
 * what the next load returns, then check the order, the star state, the opened user and the error
 * messages.
 */
package velsatia.blackfeather.instastorysaver.tray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.InstagramStandIn;
import unnamed.FavoriteItem;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;
import velsatia.blackfeather.instastorysaver.activity.userInformation.UserInformationActivity;

/** The stories tray (StoryListFragment on the main screen) against the stand-in: orders, star, refresh, row tap, error. */
@RunWith(RobolectricTestRunner.class)
public class StoryTrayTest extends AppTestSupport {

    @Before
    public void trayAsMainScreen() throws Exception {
        saveSession();
        showTrayOnMainScreen();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static Activity openMain() throws Exception {
        // The first screen started is the splash screen, and only after it finishes is the main
        // screen started.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Activity splash = startNext();
        // The result is ignored; the next line relies on the main screen's intent already being in
        // the queue.
        waitFor(splash::isFinishing);
        return startNext();
    }

    static List<String> names(RecyclerView tray) {
        List<String> names = new ArrayList<>();
        // Only rows that are laid out are read, top to bottom, so a user scrolled out of view is
        // missing from the list.
        for (int i = 0; i < tray.getChildCount(); i++) {
            names.add(((TextView) tray.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
        }
        return names;
    }

    static CheckBox star(RecyclerView tray, String name) {
        // A name not on screen gives index -1, getChildAt returns null and the lookup throws
        // NullPointerException.
        return tray.getChildAt(names(tray).indexOf(name)).findViewById(R.id.user_star);
    }

    /** Menu "sort", then the dialog's item: 0 alphabetical, 1 recent, 2 oldest. */
    static List<String> sort(Activity main, RecyclerView tray, int which) {
        shadowOf(main).clickMenuItem(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        // The condition is never true, so this just lets 200 ms pass for the sorted list to lay
        // out again before its names are read.
        waitFor(() -> false, 200);
        return names(tray);
    }

    /** The tray's pull-down, as SwipeRefreshLayout reports it. */
    static void pullDown(Activity main) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field, so it is read by reflection
        // and onRefresh is called directly, skipping the drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.refresh_layout))).onRefresh();
    }

    @Test
    public void trayOrdersStarsRefreshesAndOpensTheUser() throws Exception {
        File data = serveACopy();
        Activity main = openMain();
        RecyclerView tray = main.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> tray.getChildCount() == 3));
        // The unsorted tray keeps the order of the served data.
        assertEquals(Arrays.asList("alice.travels", "carol.art", "bob_cooks"), names(tray));
        assertEquals(Arrays.asList("alice.travels", "bob_cooks", "carol.art"), sort(main, tray, 0));
        // Oldest first: bob_cooks, then carol.art, then alice.travels.
        assertEquals(Arrays.asList("bob_cooks", "carol.art", "alice.travels"), sort(main, tray, 2));
        star(tray, "carol.art").performClick();

        // dave.runs (followed, no story so far) posts a story; the pull-down reloads in the chosen order
        String json = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).replaceFirst("\"stories\"\\s*:\\s*\\[",
                "\"stories\": [{\"id\": \"3999\", \"user\": \"1005\", \"taken_at\": 1700005000, \"video\": false},");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        pullDown(main);
        assertTrue(waitFor(() -> tray.getChildCount() == 4));
        assertEquals(Arrays.asList("bob_cooks", "carol.art", "alice.travels", "dave.runs"), names(tray));
        // The star chosen before the reload is still set afterwards, and an unstarred user stays
        // unstarred.
        assertTrue(star(tray, "carol.art").isChecked());
        assertFalse(star(tray, "bob_cooks").isChecked());

        tray.getChildAt(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInformationActivity.class.getName(), next.getComponent().getClassName());
        // The first row in this order is bob_cooks, so the opened user's id must be his.
        assertEquals("1003", ((FavoriteItem) next.getSerializableExtra("data")).getUserId());
    }

    @Test
    public void aReloadWithAnEntryThatFailsKeepsTheTrayItHad() throws Exception {
        File data = serveACopy();
        Activity main = openMain();
        RecyclerView tray = main.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> tray.getChildCount() == 3));

        // bob_cooks comes without his full name
        String json = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).replace("\"full_name\": \"Bob Stone\", ", "");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        pullDown(main);
        assertTrue(waitFor(() -> main.getString(R.string.story_list_fail).equals(ShadowToast.getTextOfLatestToast())));
        // Sorting alphabetically still shows the three original users, so the failed reload did
        // not replace the tray.
        assertEquals(Arrays.asList("alice.travels", "bob_cooks", "carol.art"), sort(main, tray, 0));
    }

    @Test
    public void stoppedServerShowsTheErrorAndRetryLoads() throws Exception {
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.port();
        // Stopped before the main screen opens, so the very first load fails.
        server.stop();
        Activity main = openMain();
        RecyclerView tray = main.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        assertEquals(main.getString(R.string.json_analyze_failed),
                ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // Nothing was loaded, so the tray has no rows.
        assertEquals(0, tray.getChildCount());

        server = InstagramStandIn.start(port);
        // The snackbar's action retries the load against the restarted server.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(waitFor(() -> tray.getChildCount() == 3));
    }
}
