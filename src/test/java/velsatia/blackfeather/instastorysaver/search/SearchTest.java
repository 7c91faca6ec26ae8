/*
 * Drives the search screen under Robolectric against a served copy of the test data. Each test
 * types into the search box, lets both the main looper's clock and real time pass, and then checks
 * which of the result list, the default layout and the no-result view is visible, and what text
 * the list shows. Setup saves a session and sets the viewer cookie before the activity is built,
 * so the screen starts with both already in place. The third test rebuilds the activity to show
 * that a submitted search persists as a label, that tapping the label repeats the search, and that
 * a result row opens the profile.
 */
package velsatia.blackfeather.instastorysaver.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.SearchActivity;
import velsatia.blackfeather.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.blackfeather.instastorysaver.bean.Cookies;

/** Searching users: typing lists the matches after a pause, no match shows the no-result view, past searches come back as labels. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestSupport {
    private SearchActivity search;
    private EditText box;
    private RecyclerView list;
    private View defaultView;
    private View noResult;
    /**
     * The file the server reads; a test can rewrite it in place to change what the next search
     * returns.
     */
    private File data;

    @Before
    public void openSearch() throws Exception {
        data = serveACopy();
        saveSession();
        // Set before buildActivity so the new screen already has the viewer's cookie when it
        // starts.
        Cookies.setCook(VIEWER_COOKIE);
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        box = search.findViewById(R.id.search_edit);
        list = search.findViewById(R.id.search_result_list);
        defaultView = search.findViewById(R.id.search_default_layout);
        noResult = search.findViewById(R.id.search_no_result);
    }

    @Test
    public void typingPartOfANameListsTheMatchingUsers() throws Exception {
        box.setText("d");
        // Only 200 ms of looper time passes, which the next assertion requires to be less than the
        // typing pause; the real sleep inside settle would still deliver any early answer, so a
        // GONE list shows that no search started.
        settle(200);
        assertEquals("no search before the pause", View.GONE, list.getVisibility());

        // waitFor keeps checking until the delayed search has run and its rows are laid out; "d"
        // matches four users in the served data.
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 4));
        assertEquals(View.GONE, defaultView.getVisibility());
        // Dave is private but followed by Vera: only Erin gets the mark
        assertEquals("carol.art\nCarol Diaz\n"
                + "dave.runs\nDave Kim\n"
                + "erin.hidden\nErin Walsh\n" + search.getString(R.string.private_account) + "\n"
                + "gus.second\nGus Second\n", visibleText(list));
    }

    @Test
    public void aNameMatchingNobodyShowsTheNoResultViewAndClearingTheDefaultView() throws Exception {
        // Any text that matches no user in the data will do here.
        box.setText("nobody.here");
        assertTrue(waitFor(() -> noResult.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, defaultView.getVisibility());

        box.setText("");
        // A full second of looper time covers any pending search delay, so the checks below see
        // the final state for an empty query: the default view back, and both the list and the
        // no-result view hidden.
        settle(1000);
        assertEquals(View.VISIBLE, defaultView.getVisibility());
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void aPastSearchIsALabelThatSearchesAgainAndOpensTheProfile() throws Exception {
        box.setText("carol");
        // Submitting from the keyboard searches without waiting for the pause, and this query is
        // the one that later comes back as the saved label.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("carol.art\nCarol Diaz\n", visibleText(list));

        box.setText("");
        assertTrue(waitFor(() -> defaultView.getVisibility() == View.VISIBLE, 1000));
        // Exactly one label, holding the submitted text.
        assertEquals("the saved search", "carol\n", visibleText(labels()));

        // a new visit reads the saved labels; a tap searches again
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // The rebuilt activity has its own views, so the fields must be rebound; the old box and
        // list belong to the first screen.
        box = search.findViewById(R.id.search_edit);
        list = search.findViewById(R.id.search_result_list);
        assertEquals("carol\n", visibleText(labels()));
        // A label tap must both copy its text into the box and start the search, and both are
        // asserted below.
        labels().getChildAt(0).performClick();
        assertEquals("carol", box.getText().toString());
        assertTrue(waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 1));
        assertEquals("carol.art\nCarol Diaz\n", visibleText(list));

        // The storage permissions are granted before the row tap, so the profile screen is started
        // with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        list.getChildAt(0).performClick();
        Activity profile = startNext();
        assertEquals(UserInformationActivity.class, profile.getClass());
        // The profile's title must be the user name of the tapped row.
        assertEquals("carol.art", ((TextView) profile.findViewById(R.id.nav_title)).getText().toString());
    }

    @Test
    public void aSearchWithAnEntryThatFailsKeepsTheResultsItHad() throws Exception {
        box.setText("d");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> list.getChildCount() == 4));

        // dave.runs comes without his private flag
        String json = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).replace("\"full_name\": \"Dave Kim\", \"is_private\": true", "\"full_name\": \"Dave Kim\"");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        // This second search reads the edited file.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> search.getString(R.string.load_failed).equals(ShadowToast.getTextOfLatestToast())));
        // the next layout pass (a scroll, the keyboard closing) shows what the list holds
        list.requestLayout();
        // The condition is never true, so this only lets 300 ms pass for the requested layout
        // pass; its result is ignored on purpose.
        waitFor(() -> false, 300);
        // Still the four rows from the first search: the failed search did not replace them.
        assertEquals(4, list.getChildCount());
    }

    /** Lets {@code millis} of the app's clock pass, then delivers any answer that came meanwhile. */
    private static void settle(long millis) throws InterruptedException {
        // Runs every task due within millis of looper time, including delayed posts such as a
        // search pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // Real time for background work to finish, always one second whatever millis is.
        Thread.sleep(1000);
        // Runs the tasks posted to the main looper during the sleep, which is where answers reach
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private LabelsView labels() {
        // The lookup goes through the current search field each time, so it follows the activity
        // rebuilt in the third test.
        return search.findViewById(R.id.search_labels);
    }
}
