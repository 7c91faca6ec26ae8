/*
 * Checks the settings screen, the debug switches and the rate prompt under Robolectric. Rows are
 * found by their visible title, tapped through the list's item click, and their effects are read
 * back from preferences, the queue of started activities, AppCompatDelegate and the latest dialog.
 * Persistence is shown by calling forgetSingletons and building a fresh activity, which must then
 * read the saved choices. Debug switches are flipped on the separate debug screen before the
 * screen that reads them is built or resumed. The rate tests count visits by pausing and resuming
 * an activity, then ask whether the latest dialog is the rate prompt.
 */
package velsatia.blackfeather.instastorysaver.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PrefsHelper;
import unnamed.PreviewItem;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.EmptyActivity;
import velsatia.blackfeather.instastorysaver.activity.LoginDialogActivity;
import velsatia.blackfeather.instastorysaver.activity.MainActivity;
import velsatia.blackfeather.instastorysaver.activity.NewLoginActivity;
import velsatia.blackfeather.instastorysaver.activity.PreLoginActivity;
import velsatia.blackfeather.instastorysaver.activity.StoryListExternalActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavDebugActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavHistoryActivity;
import velsatia.blackfeather.instastorysaver.activity.main_nav.NavSettingActivity;
import velsatia.blackfeather.instastorysaver.util.MediaDownloader;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    @Test
    public void chosenLanguageIsAppliedAndKeptAcrossARestart() throws Exception {
        NavSettingActivity settings = Robolectric.buildActivity(NavSettingActivity.class).setup().get();
        click(settings, "Language");
        ListView choices = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The click gets a view made by the adapter for position 1, the entry that is read back
        // below as "es" and "Español".
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // Choosing a language finishes the settings screen and restarts through EmptyActivity.
        assertTrue(settings.isFinishing());
        assertEquals(EmptyActivity.class, startNext().getClass());

        // Drops the in-memory state, so the next screen can only know the language from what was
        // saved.
        forgetSingletons();
        RuntimeEnvironment.setQualifiers("en");  // a new process starts in the system's language
        settings = Robolectric.buildActivity(NavSettingActivity.class).setup().get();
        // The system qualifier is "en", so "es" here shows that the app applies the saved language
        // over the system one.
        assertEquals("es", settings.getResources().getConfiguration().locale.getLanguage());
        assertTrue(visibleText(row(settings, "Language")).contains("Español"));
    }

    @Test
    public void cacheClearsCoverAndNightModeAreKeptAndNightModeRestartsThroughTheEmptyScreen() throws Exception {
        debugSwitches("测试模式");  // the night-mode row shows in debug mode (or with the remote config's dark_mode "1")
        // A 4096-byte file inside the image disk cache folder gives the "Clear cache" row a known
        // size to show.
        File cached = new File(app().getCacheDir(), "image_manager_disk_cache/cached.0");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        NavSettingActivity settings = Robolectric.buildActivity(NavSettingActivity.class).setup().get();
        // Comparing with Formatter's own output keeps the check independent of how the size is
        // worded.
        assertTrue(visibleText(row(settings, "Clear cache")).contains(Formatter.formatFileSize(app(), 4096)));
        click(settings, "Clear cache");
        // After the clear, the row shows a size of 0 and the file is gone.
        assertTrue(visibleText(row(settings, "Clear cache")).contains(Formatter.formatFileSize(app(), 0)));
        assertFalse(cached.exists());

        click(settings, "Download video cover");
        click(settings, "Night mode");
        assertTrue(settings.isFinishing());
        // Turning night mode on changes the app-wide default, not just this screen.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(EmptyActivity.class, startNext().getClass());
        // startNext has already taken EmptyActivity's intent; started() drains the rest of the
        // queue, and MainActivity must be among those intents.
        assertTrue(started().contains(MainActivity.class.getName()));

        forgetSingletons();
        settings = Robolectric.buildActivity(NavSettingActivity.class).setup().get();
        assertTrue(((Switch) row(settings, "Download video cover").findViewById(R.id.setting_switch)).isChecked());
        Switch night = row(settings, "Night mode").findViewById(R.id.setting_switch);
        assertTrue(night.isChecked());
        // The switch itself is disabled, so night mode can change only through the row's item
        // click, as the next tap shows.
        assertFalse(night.isEnabled());
        click(settings, "Night mode");  // the row still switches it back
        assertTrue(settings.isFinishing());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void loginDialogDebugSwitchChangesTheInstagramLoginScreen() throws Exception {
        // Without the debug switches, the Instagram button opens NewLoginActivity.
        assertEquals(NewLoginActivity.class.getName(), instagramLogin());
        debugSwitches("测试模式", "启用弹窗式登录界面");
        // The switches are saved by the debug screen; forgetting the singletons makes the next
        // PreLoginActivity read them fresh.
        forgetSingletons();
        assertEquals(LoginDialogActivity.class.getName(), instagramLogin());
    }

    @Test
    public void ratePromptShowsOnTheFifthAndTenthVisitAndFiveStarsOpensTheStore() {
        saveSession();
        // setup() resumes the activity once, which counts as visit 1.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        List<Integer> shownAt = new ArrayList<>();
        Intent answer = null;
        for (int visit = 1; visit <= 15; visit++) {
            if (visit > 1) {
                // Each pause and resume counts as one more visit.
                main.pause().resume();
            }
            AlertDialog prompt = ratePrompt();
            if (prompt != null) {
                shownAt.add(visit);
                if (shownAt.size() == 1) {
                    // The first prompt is dismissed with back, and the looper runs so the
                    // dismissal is handled; the second prompt is rated.
                    prompt.onBackPressed();
                    shadowOf(Looper.getMainLooper()).idle();
                } else {
                    answer = rate(prompt, 5);
                }
            }
        }
        // Dismissed at visit 5, the prompt returns at visit 10; after five stars there, visit 15
        // shows nothing.
        assertEquals(Arrays.asList(5, 10), shownAt);
        // Five stars opens the app's store page.
        assertEquals(Intent.ACTION_VIEW, answer.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app().getPackageName(), answer.getDataString());
    }

    @Test
    public void newRatePlanAsksOnceAfterAPreviewAndADownloadAndALowRatingOpensFeedbackMail() {
        saveSession();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PreviewItem item = new PreviewItem();
        item.mediaId = "m1";
        item.imageUrl = server.url() + "/media/h1.png";
        item.ownerJson = "{\"username\":\"owner\"}";
        ArrayList<PreviewItem> items = new ArrayList<>(Arrays.asList(item));
        StoryListExternalActivity preview = Robolectric.buildActivity(StoryListExternalActivity.class,
                new Intent(app(), StoryListExternalActivity.class).putExtra("previewSelectList", items)).setup().get();
        // Creating the downloader starts the download of the single preview item, whose image the
        // server provides.
        new MediaDownloader(preview, items);
        // The finished-download counter in preferences reaching 1 shows the download completed.
        assertTrue(waitFor(() -> (Integer) PrefsHelper.get(app(), "SPFireBaseNum", "finishNum", 0) == 1));

        ActivityController<NavHistoryActivity> history = Robolectric.buildActivity(NavHistoryActivity.class).setup();
        // With the old plan, the history screen shows no prompt even after a preview and a
        // download.
        assertNull("the old plan asks on the main screen only", ratePrompt());

        debugSwitches("测试模式", "开启新的评分方案");
        // Only after the new-plan switch is on does a resume of the history screen bring up the
        // prompt.
        history.pause().resume();
        // Three stars is below five, so the answer is a mail intent instead of the store page.
        Intent answer = rate(ratePrompt(), 3);
        assertEquals(Intent.ACTION_SENDTO, answer.getAction());
        assertEquals("mailto:feedback@studio.example", answer.getDataString());

        history.pause().resume();
        // A later resume shows no prompt, because the plan asks only once.
        assertNull("asked once", ratePrompt());
    }

    private static String instagramLogin() {
        PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
        preLogin.findViewById(R.id.btn_login_with_ig).performClick();
        // The first intent still waiting in the started-activity queue is taken to be the one
        // started by the button.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The screens started since the last look, by class name. */
    private static List<String> started() {
        List<String> names = new ArrayList<>();
        // Each call removes the intents it reads, so the next call sees only screens started after
        // it.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent().getClassName());
        }
        return names;
    }

    /** Flips the named switches on the debug screen. */
    private static void debugSwitches(String... titles) {
        NavDebugActivity debug = Robolectric.buildActivity(NavDebugActivity.class).setup().get();
        for (String title : titles) {
            // Each title must name a row on the debug screen; click fails the test if the row is
            // missing or disabled.
            click(debug, title);
        }
        // The debug screen is finished right after the taps, so the switches take effect only if
        // the clicks saved them.
        debug.finish();
    }

    /** The row with this title on the settings or debug screen. */
    private static View row(Activity screen, String title) {
        ListView list = list(screen);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh row is built for every position with no view to reuse, so rows that are not
            // on screen are found too; the returned view is not the one on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.setting_title)).getText().toString())) {
                // The position goes in the tag so click can pass it to the list.
                row.setTag(i);
                return row;
            }
        }
        // No row with this title fails the test and names the title.
        throw new AssertionError("no row " + title);
    }

    private static ListView list(Activity screen) {
        // The debug screen uses its own list id; the settings screen's list uses listView_history.
        return screen.findViewById(screen instanceof NavDebugActivity ? R.id.recycle_setting_list : R.id.listView_history);
    }

    private static void click(Activity screen, String title) {
        View row = row(screen, title);
        // A disabled row would ignore the tap, so it fails here with the row's title instead.
        assertTrue("a tap reaches the row " + title, list(screen).getAdapter().isEnabled((Integer) row.getTag()));
        // The position is passed as both the position and the id.
        list(screen).performItemClick(row, (Integer) row.getTag(), (Integer) row.getTag());
    }

    /** The rate dialog on show, or null. */
    private static AlertDialog ratePrompt() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null unless the latest dialog is a framework AlertDialog that is still showing and
        // contains the text "Rate us"; a dismissed prompt therefore gives null.
        return dialog instanceof AlertDialog && dialog.isShowing()
                && visibleText(dialog.getWindow().getDecorView()).contains("Rate us") ? (AlertDialog) dialog : null;
    }

    /** Gives the stars and presses rate; returns the page the answer opens. */
    private static Intent rate(AlertDialog prompt, int stars) {
        // Setting the rating is what enables the positive button, which starts disabled in the
        // dialog.
        stars(prompt.getWindow().getDecorView()).setRating(stars);
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work before the started intent is read; null comes back if
        // nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static RatingBar stars(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        // Depth-first in child order; a view that is not a ViewGroup ends the loop at once and
        // gives null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RatingBar found = stars(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
