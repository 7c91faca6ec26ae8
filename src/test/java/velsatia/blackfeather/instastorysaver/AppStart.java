package velsatia.blackfeather.instastorysaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;

/**
 * The README's start command: launches the app as Android would (its launcher activity), follows each
 * activity it starts and prints the screen it reaches with its visible text, and the dialog on show. Not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        // "true" uses the viewer's own cookie. Any other value replaces only the sessionid in it.
        String session = System.getProperty("start.session");  // true: the viewer's session; another value: that sessionid
        if (session != null) {
            saveSession(session.equals("true") ? VIEWER_COOKIE : VIEWER_COOKIE.replace("vera-session", session));
        }
        Activity screen = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        System.out.println("started " + screen.getClass().getSimpleName());
        // Follows started activities until none has appeared for 5 s.
        while (waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000)) {
            screen = startNext();
            System.out.println("-> " + screen.getClass().getSimpleName());
        }
        // Gives the last screen 3 s of looper and network time before its text is read.
        waitFor(() -> false, 3000);
        System.out.println("=== screen: " + screen.getClass().getName());
        System.out.print(visibleText(screen.getWindow().getDecorView()));
        // Only the latest dialog is printed, and only while it still shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("=== dialog:");
            System.out.print(visibleText(dialog.getWindow().getDecorView()));
        }
    }
}
