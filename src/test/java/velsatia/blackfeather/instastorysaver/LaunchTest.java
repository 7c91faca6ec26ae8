/*
 * Checks which screen MainTabActivity hands off to at launch, depending on what is stored in
 * shared preferences. Each test builds MainTabActivity through its full lifecycle and then uses
 * startNext() to take the activity it started. With no session the next activity is
 * PreLoginActivity. With a saved session it is SplashActivity, and once the splash finishes,
 * MainActivity.
 */
package velsatia.blackfeather.instastorysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import velsatia.blackfeather.instastorysaver.activity.MainActivity;
import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;
import velsatia.blackfeather.instastorysaver.activity.PreLoginActivity;
import velsatia.blackfeather.instastorysaver.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    @Test
    public void withoutSessionTheLauncherOpensTheLoginChoice() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertEquals(PreLoginActivity.class, startNext().getClass());
    }

    @Test
    public void aSavedSessionLeadsThroughTheSplashToTheMainScreen() throws Exception {
        saveSession();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Activity splash = startNext();
        assertEquals(SplashActivity.class, splash.getClass());
        // The second startNext() must come after this wait, because the main screen is expected
        // only once the splash is finishing.
        waitFor(() -> splash.isFinishing());
        Activity main = startNext();
        assertNotNull(main);
        assertEquals(MainActivity.class, main.getClass());
    }

    @Test
    public void aCookieWithTooFewPartsIsNoSession() throws Exception {
        // A viewer record is stored as well, so the PreLoginActivity result depends on the cookie,
        // which holds just two parts: sessionid and ds_user_id.
        app().getSharedPreferences("story_saver_config", 0).edit()
                .putString("cook", "sessionid=vera-session; ds_user_id=1001").putString("User_bean", VIEWER_JSON).commit();
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertEquals(PreLoginActivity.class, startNext().getClass());
    }
}
