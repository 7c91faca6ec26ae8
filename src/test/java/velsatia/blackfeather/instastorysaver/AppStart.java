package velsatia.blackfeather.instastorysaver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;

/**
 * The README's start command: launches the app as Android would (its launcher activity), follows each
 * activity it starts and prints the screen it reaches with its visible text. Not a test of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("start.session")) {
            saveSession();
        }
        Activity screen = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        System.out.println("started " + screen.getClass().getSimpleName());
        while (waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000)) {
            screen = startNext();
            System.out.println("-> " + screen.getClass().getSimpleName());
        }
        waitFor(() -> false, 3000);
        System.out.println("=== screen: " + screen.getClass().getName());
        System.out.print(visibleText(screen.getWindow().getDecorView()));
    }
}
