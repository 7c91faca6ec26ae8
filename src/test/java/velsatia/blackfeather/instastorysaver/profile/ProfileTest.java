package velsatia.blackfeather.instastorysaver.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import standin.InstagramStandIn;
import unnamed.DownloadRecordManager;
import unnamed.FavoriteItem;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.StoryListExternalActivity;
import velsatia.blackfeather.instastorysaver.activity.userInformation.IgtvFragment;
import velsatia.blackfeather.instastorysaver.activity.userInformation.PostFragment;
import velsatia.blackfeather.instastorysaver.activity.userInformation.StoryHighlightActivity;
import velsatia.blackfeather.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.blackfeather.instastorysaver.activity.userInformation.UserStoryFragment;
import velsatia.blackfeather.instastorysaver.bean.Cookies;

/** A user's profile (UserInformationActivity) and the highlight screen, against the stand-in's alice.travels (1002). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestSupport {

    @Before
    public void setUp() {
        saveSession();
        Cookies.setCook(VIEWER_COOKIE); // as the app's start (MyApplication) does with the saved session
        // The grant is made before any screen starts, for the downloads these tests make.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Opens a profile as the story tray does: extra "data" is the user. */
    static UserInformationActivity open(String id, String username, String fullName) {
        FavoriteItem user = new FavoriteItem();
        user.setUserId(id);
        user.setUsername(username);
        user.setFullName(fullName);
        // The picture URL points at the running server.
        user.setProfilePicUrl(server.url() + "/media/u" + id + ".png");
        return Robolectric.buildActivity(UserInformationActivity.class,
                new Intent(app(), UserInformationActivity.class).putExtra("data", user)).setup().get();
    }

    static Fragment fragment(UserInformationActivity profile, Class<? extends Fragment> type) {
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // The test fails, naming the type, when the activity holds no such fragment.
        throw new AssertionError("no " + type);
    }

    static View tab(UserInformationActivity profile, Class<? extends Fragment> type) {
        // This is null until the fragment's view is created.
        return fragment(profile, type).getView();
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static void tap(RecyclerView list, int position) {
        // A holder exists only for a laid-out position, so the list scrolls there first and waits
        // until the holder is bound.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits until the app starts an activity of the type (the last started), and starts it. */
    static Activity started(Class<? extends Activity> type) throws Exception {
        // peekNextStartedActivity leaves the intent in place for startNext to take. The loop polls
        // because the start can follow a background answer.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(type.getName());
        }));
        return startNext();
    }

    /**
     * A finger drags the list upwards and holds still before it lets go: no fling, so the list goes from dragging
     * straight to idle and asks for one page a drag.
     */
    static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The gesture goes down 5 px above the bottom edge and reaches y=5 at +50 ms. It holds
        // there until +450 ms, when the finger lifts. Those last 400 ms without motion leave no
        // velocity, so the lift ends the drag without a fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, list.getHeight() - 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_MOVE, x, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** An entry of the popup menu shown last. */
    static View menu(int id) {
        // Each call reads the popup shown last, so the more button must be clicked before every
        // use.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Restarts the stand-in on a copy of its data with entries put first in the named list; returns the copy. */
    static File serveWith(String list, String entries) throws Exception {
        File data = serveACopy();
        // The regex finds the first "list": [ with any spacing and puts entries right after the
        // bracket. Entries must therefore end with a comma to join the existing first element.
        // They sit in a replacement string, so a "$" or "\" in them would be read as a group
        // reference or an escape.
        String json = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)
                .replaceFirst("\"" + list + "\"\\s*:\\s*\\[", "\"" + list + "\": [" + entries);
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return data;
    }

    /** Drags the list while the stand-in can't read its data (it answers 500), until the app says the load failed. */
    static void dragWhileFailing(File data, View list) throws Exception {
        // An empty data file makes the server answer 500. The original bytes go back only after
        // the failure toast, so the next drag can load the same page.
        byte[] json = Files.readAllBytes(data.toPath());
        Files.write(data.toPath(), new byte[0]);
        drag(list);
        assertTrue(waitFor(() -> app().getString(R.string.load_failed).equals(toast())));
        Files.write(data.toPath(), json);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Each media id has a finished download record. */
    static boolean downloaded(String... ids) {
        // A missing record counts as not downloaded.
        return Arrays.stream(ids).map(id -> DownloadRecordManager.getInstance().getRecord(app(), id))
                .allMatch(record -> record != null && record.getStatus() == 2);
    }

    @Test
    public void postsPageInAsTheGridScrollsAndDownloadAllQueuesTheRest() throws Exception {
        // two more (older) posts for alice: seven, three pages
        File data = serveWith("posts",
                "{\"id\": \"2098\", \"user\": \"1002\", \"code\": \"AliceP98\", \"taken_at\": 1699800001, \"caption\": \"\", \"media\": [\"image\"]},"
                + "{\"id\": \"2099\", \"user\": \"1002\", \"code\": \"AliceP99\", \"taken_at\": 1699800000, \"caption\": \"\", \"media\": [\"image\"]},");

        UserInformationActivity profile = open("1002", "alice.travels", "Alice Martin");
        assertEquals("alice.travels", ((TextView) profile.findViewById(R.id.nav_title)).getText().toString());
        assertEquals("Alice Martin", ((TextView) profile.findViewById(R.id.nav_title1)).getText().toString());
        TabLayout tabs = profile.findViewById(R.id.tab_layout);
        // The tab order is Post, Story, IGTV, and index 1 is the default.
        assertEquals("Post Story IGTV", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText() + " " + tabs.getTabAt(2).getText());
        // the default tab, "Story", shows the stories; "Post" the posts
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(fragment(profile, UserStoryFragment.class).getUserVisibleHint());
        tabs.getTabAt(0).select();
        // This lets 200 ms pass so the tab switch lands before the visibility check.
        waitFor(() -> false, 200);
        assertTrue(fragment(profile, PostFragment.class).getUserVisibleHint());

        // the first page and the next one at once; the third when the grid is scrolled to its end, again after a failed try
        RecyclerView grid = tab(profile, PostFragment.class).findViewById(R.id.list_user_download);
        // Pages of three: 5 posts + 2 added = 7, so the first two pages give 6 and the third gives
        // the last 1.
        assertTrue(waitFor(() -> count(grid) == 6));
        dragWhileFailing(data, grid);
        drag(grid);
        // The drag after the failed one asks for the same third page again, which brings the count
        // to 7.
        assertTrue(waitFor(() -> count(grid) == 7));

        // a tapped post (the carousel AliceP02) opens the preview with its three files
        tap(grid, 3);
        Activity preview = started(StoryListExternalActivity.class);
        // The preview starts at the first of the carousel's three files.
        assertEquals("1/3", ((TextView) preview.findViewById(R.id.preview_counter)).getText().toString());

        // the more button enters selection; the selected post is queued
        profile.findViewById(R.id.nav_more_button).performClick();
        tap(grid, 0);
        tab(profile, PostFragment.class).findViewById(R.id.download_layout).performClick();
        assertEquals(app().getString(R.string.toast_added_to_queue), toast());
        // selected again before its answer came, it is not queued again; a post tapped then leaves no dialog on the profile
        profile.findViewById(R.id.nav_more_button).performClick();
        // This click comes right after selection is entered, before the queued post's answer.
        // Being queued already, the post must not be queued again.
        grid.getChildAt(0).performClick();
        assertTrue(waitFor(() -> downloaded("2005")));
        tab(profile, PostFragment.class).findViewById(R.id.download_layout).performClick();
        assertEquals(app().getString(R.string.toast_queued_all), toast());
        tap(grid, 1);
        started(StoryListExternalActivity.class);
        assertFalse(profile.getBlockingDialog().isShowing());

        // 'download all' (more menu) queues every post not yet downloaded
        profile.findViewById(R.id.nav_more_button).performClick();
        menu(R.id.overflow_menu_reload).performClick();
        assertEquals(app().getString(R.string.toast_added_to_queue), toast());
        // Seven downloads take a while, hence the 30 s bound.
        assertTrue(waitFor(() -> downloaded("2001", "2002", "2003", "2004", "2005", "2098", "2099"), 30000));
        // The counter counts files, not posts. The seven posts include the three-file carousel, so
        // 6 + 3 = 9 files are queued across the single selection and 'download all'.
        assertEquals(9, app().getSharedPreferences("SPFireBaseNum", 0).getInt("addListNum", 0));
        // all there: nothing is queued again
        profile.findViewById(R.id.nav_more_button).performClick();
        menu(R.id.overflow_menu_reload).performClick();
        assertEquals(app().getString(R.string.toast_queued_all), toast());
    }

    @Test
    public void storiesShowWithHighlightsAndAUserWithoutStoriesShowsTheEmptyText() throws Exception {
        UserInformationActivity alice = open("1002", "alice.travels", "Alice Martin");
        View stories = tab(alice, UserStoryFragment.class);
        RecyclerView grid = stories.findViewById(R.id.story_list);
        RecyclerView highlights = stories.findViewById(R.id.highlight_list);
        assertTrue(waitFor(() -> count(grid) == 2 && count(highlights) == 2));
        // The highlight titles appear in order, one line each.
        assertEquals("Trips\nFood\n", visibleText(highlights));
        assertEquals(View.GONE, stories.findViewById(R.id.empty_view).getVisibility());

        UserInformationActivity dave = open("1005", "dave.runs", "Dave Kim");
        View empty = tab(dave, UserStoryFragment.class).findViewById(R.id.empty_view);
        assertTrue(waitFor(() -> empty.getVisibility() == View.VISIBLE));
        assertEquals(app().getString(R.string.empty_content), ((TextView) empty).getText().toString());
        // and the profile turns to its first tab, the posts
        assertEquals(0, ((TabLayout) dave.findViewById(R.id.tab_layout)).getSelectedTabPosition());
    }

    @Test
    public void igtvPagesIn() throws Exception {
        // three more videos for alice, two without a caption (on the first and the second page): seven, three pages
        File data = serveWith("igtv", "{\"id\": \"4091\", \"user\": \"1002\", \"taken_at\": 1699800450},"
                + "{\"id\": \"4092\", \"user\": \"1002\", \"taken_at\": 1699800050},"
                + "{\"id\": \"4093\", \"user\": \"1002\", \"taken_at\": 1699800010, \"caption\": \"Last\"},");
        // With 3 videos added to alice's 4 there are 7, in pages of three. 4091 and 4092 have no
        // caption, and reaching 6 shows a page holding such an entry still loads.
        UserInformationActivity alice = open("1002", "alice.travels", "Alice Martin");
        ((TabLayout) alice.findViewById(R.id.tab_layout)).getTabAt(2).select();
        RecyclerView grid = tab(alice, IgtvFragment.class).findViewById(R.id.igtv_list);
        // the first page and the next one at once; the third when the grid is scrolled to its end, again after a failed try
        assertTrue(waitFor(() -> count(grid) == 6));
        dragWhileFailing(data, grid);
        drag(grid);
        assertTrue(waitFor(() -> count(grid) == 7));
    }

    @Test
    public void highlightScreenShowsItsItemsAndDownloads() throws Exception {
        UserInformationActivity alice = open("1002", "alice.travels", "Alice Martin");
        RecyclerView highlights = tab(alice, UserStoryFragment.class).findViewById(R.id.highlight_list);
        assertTrue(waitFor(() -> count(highlights) == 2));
        tap(highlights, 0);
        Activity trips = started(StoryHighlightActivity.class);
        assertEquals("Trips", ((TextView) trips.findViewById(R.id.txt_title)).getText().toString());
        RecyclerView grid = trips.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> count(grid) == 2));

        // select one and download it
        trips.findViewById(R.id.btn_overflow_menu).performClick();
        tap(grid, 0);
        trips.findViewById(R.id.download_multiple_layout).performClick();
        // This screen's toast is literal text, not a string resource.
        assertEquals("start download", toast());
        assertTrue(waitFor(() -> downloaded("5002")));

        // the menu's reload downloads every item not yet downloaded
        trips.findViewById(R.id.btn_overflow_menu).performClick();
        menu(R.id.overflow_menu_reload).performClick();
        assertEquals(app().getString(R.string.add_to_download), toast());
        assertTrue(waitFor(() -> downloaded("5001", "5002")));
        trips.findViewById(R.id.btn_overflow_menu).performClick();
        menu(R.id.overflow_menu_reload).performClick();
        assertEquals(app().getString(R.string.err_no_item_to_download), toast());
    }

    @Test
    public void aFailedRequestShowsTheRetrySnackbarAndRetryLoads() throws Exception {
        // URLs built from server.url() carry this port, so the restarted server must listen on it
        // again.
        int port = server.port();
        // The server is stopped before the profile opens, so the first request fails and the
        // snackbar shows.
        server.stop();
        UserInformationActivity alice = open("1002", "alice.travels", "Alice Martin");
        assertTrue(waitFor(() -> alice.findViewById(com.google.android.material.R.id.snackbar_text) != null));
        assertEquals(app().getString(R.string.network_error),
                ((TextView) alice.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        server = InstagramStandIn.start(port);
        alice.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        RecyclerView grid = tab(alice, PostFragment.class).findViewById(R.id.list_user_download);
        // With no added posts alice has 5: a first page of 3 and a second of 2.
        assertTrue(waitFor(() -> count(grid) == 5));
    }
}
