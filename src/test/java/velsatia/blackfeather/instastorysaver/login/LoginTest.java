/*
 * Drives each login route through Robolectric by giving a login screen's WebView cookies and
 * reporting its page finished; the app must then look up the user, save the session and move on to
 * the main screen. The helpers read back what the app stored: the story_saver_config preferences,
 * the account table in story_saver.db and the full_name preferences. Assertions therefore check
 * stored state as well as screens. Started activities are taken in launch order with startNext, so
 * the order of the asserts follows the order in which the app opens screens.
 */
package velsatia.blackfeather.instastorysaver.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.UserDbModel;
import velsatia.blackfeather.instastorysaver.AppTestSupport;
import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.EmptyActivity;
import velsatia.blackfeather.instastorysaver.activity.LoginDialogActivity;
import velsatia.blackfeather.instastorysaver.activity.MainActivity;
import velsatia.blackfeather.instastorysaver.activity.MainTabActivity;
import velsatia.blackfeather.instastorysaver.activity.NewLoginActivity;
import velsatia.blackfeather.instastorysaver.activity.PreLoginActivity;
import velsatia.blackfeather.instastorysaver.activity.RemindLoginActivity;
import velsatia.blackfeather.instastorysaver.database.greenDao.db.DatabaseSchema;

/** Logging in: the login page's cookie -> the current user from the stand-in -> the saved session and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {
    /**
     * Cookies are set against this URL, and it is also the URL handed to onPageFinished; the
     * expected login page is this plus accounts/login/.
     */
    private static final String INSTAGRAM = "https://www.instagram.com/";

    @Test
    public void theInstagramLoginSavesTheSessionAndOpensTheMainScreen() throws Exception {
        PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
        // The Instagram button must lead to NewLoginActivity with the login page loaded; the
        // Facebook route in the next test leads to a different screen.
        preLogin.findViewById(R.id.btn_login_with_ig).performClick();
        Activity login = startNext();
        assertEquals(NewLoginActivity.class, login.getClass());
        assertEquals(INSTAGRAM + "accounts/login/", shadowOf(webView(login)).getLastLoadedUrl());

        // VIEWER_COOKIE is a session the server knows, so the user lookup succeeds; false means
        // isFb must stay unset for this route.
        logIn(login, VIEWER_COOKIE);
        assertLoggedIn(preLogin, false);
    }

    @Test
    public void theFacebookLoginInTheDialogSavesTheSessionAndOpensTheMainScreen() throws Exception {
        // Stored before PreLoginActivity is built; with test_login_dialog on, the Facebook button
        // is expected to open LoginDialogActivity on a Facebook login page.
        debugSwitches("\"test_login_dialog\":true");
        PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
        preLogin.findViewById(R.id.btn_login_with_fb).performClick();
        Activity login = startNext();
        assertEquals(LoginDialogActivity.class, login.getClass());
        assertTrue(shadowOf(webView(login)).getLastLoadedUrl().startsWith("https://m.facebook.com/login.php"));

        logIn(login, VIEWER_COOKIE);
        assertLoggedIn(preLogin, true);
    }

    @Test
    public void aSessionTheServerDoesNotKnowShowsTheFailureAndSavesNothing() throws Exception {
        // Both login screens run the same failure path and are built directly, not through
        // PreLoginActivity's buttons, so any started activity would come from the failed login
        // itself.
        for (Class<? extends Activity> screen : new Class[]{NewLoginActivity.class, LoginDialogActivity.class}) {
            PreLoginActivity preLogin = Robolectric.buildActivity(PreLoginActivity.class).setup().get();
            Activity login = Robolectric.buildActivity(screen).setup().get();
            // Clears the previous iteration's toast so the assertion sees only this screen's
            // message.
            ShadowToast.reset();
            logIn(login, "sessionid=nobody-session; ds_user_id=9999; csrftoken=t1; mid=m1; ig_did=d1");
            assertEquals(screen.getSimpleName(), app().getString(R.string.login_get_info_failed), ShadowToast.getTextOfLatestToast());
            // Empty string is the default here, so these pass only if nothing was stored under
            // cook or User_bean.
            assertEquals("", prefs().getString("cook", ""));
            assertEquals("", prefs().getString("User_bean", ""));
            assertTrue(accounts().isEmpty());
            assertFalse(preLogin.isFinishing());
            assertNull(startNext());
        }
    }

    @Test
    public void anExpiredCookieAsksToLogInAgainAndTheNewLoginWorks() throws Exception {
        debugSwitches("\"test_re_login\":true");
        // The cookie and user are saved under the same keys a successful login writes, but with a
        // session the server treats as expired.
        prefs().edit().putString("cook", "sessionid=expired-session; ds_user_id=1001; csrftoken=t1; mid=m1; ig_did=d1")
                .putString("User_bean", VIEWER_JSON).commit();
        // MainTabActivity starts the splash screen, and the main screen is started only after the
        // splash finishes, so each is taken in turn with startNext.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        Activity splash = startNext();
        waitFor(() -> splash.isFinishing());
        Activity main = startNext();
        assertEquals(MainActivity.class, main.getClass());
        // The re-login prompt appears asynchronously, so the test waits for it before casting the
        // latest dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(visibleText(dialog.getWindow().getDecorView()).contains(app().getString(R.string.resend_story_title)));

        // Confirming must clear cook and User_bean, finish the main screen, and start
        // RemindLoginActivity followed by PreLoginActivity, in that order.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> main.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", prefs().getString("cook", ""));
        assertEquals("", prefs().getString("User_bean", ""));
        Activity remind = startNext();
        assertEquals(RemindLoginActivity.class, remind.getClass());
        // The cast fails if the second started activity is anything else; assertLoggedIn later
        // expects this PreLoginActivity to finish.
        PreLoginActivity preLogin = (PreLoginActivity) startNext();
        assertNotNull(preLogin);

        // The reminder's Instagram button closes it and opens NewLoginActivity, after which the
        // same checks as a first login apply.
        remind.findViewById(R.id.btn_login_ig).performClick();
        assertTrue(remind.isFinishing());
        Activity login = startNext();
        assertEquals(NewLoginActivity.class, login.getClass());
        logIn(login, VIEWER_COOKIE);
        assertLoggedIn(preLogin, false);
    }

    /** The login service's part: the page sets the session cookie and finishes loading. */
    private static void logIn(Activity login, String cookie) {
        // Removes cookies from any earlier login so only the given parts are present; the string
        // is split on "; " because each setCookie call takes one name=value pair.
        CookieManager.getInstance().removeAllCookie();
        for (String part : cookie.split("; ")) {
            CookieManager.getInstance().setCookie(INSTAGRAM, part);
        }
        WebView webView = webView(login);
        // The screen's own WebViewClient is called directly as a finished page load would call it;
        // here the screen is expected to read the cookies and finish.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, INSTAGRAM);
        // Success and failure both end with the login screen finishing; waitFor returns false if
        // that never happens.
        assertTrue(waitFor(login::isFinishing));
    }

    /**
     * Checks every store a successful login writes to. That means the cook and User_bean values,
     * the isFb flag, exactly one account row with the username and cookie, and the full name under
     * the username in full_name. It then checks that EmptyActivity is started before MainActivity.
     */
    private static void assertLoggedIn(PreLoginActivity preLogin, boolean isFb) throws Exception {
        assertEquals(VIEWER_COOKIE, prefs().getString("cook", ""));
        assertTrue(prefs().getString("User_bean", ""), prefs().getString("User_bean", "").contains("\"username\":\"vera.viewer\""));
        assertEquals(isFb, prefs().getBoolean("isFb", false));
        List<UserDbModel> accounts = accounts();
        assertEquals(1, accounts.size());
        assertEquals("vera.viewer", accounts.get(0).getUsername());
        assertEquals(VIEWER_COOKIE, accounts.get(0).getCookie());
        assertEquals("Vera Viewer", app().getSharedPreferences("full_name", Context.MODE_PRIVATE).getString("vera.viewer", ""));
        assertTrue(preLogin.isFinishing());
        assertEquals(EmptyActivity.class, startNext().getClass());
        assertEquals(MainActivity.class, startNext().getClass());
    }

    private static WebView webView(Activity login) {
        return login.findViewById(R.id.login_webview);
    }

    /**
     * Opens a new helper and session on every call, so it reads the rows the app committed to
     * story_saver.db.
     */
    private static List<UserDbModel> accounts() {
        return new DatabaseSchema(new DatabaseSchema.UpgradeOpenHelper(app(), "story_saver.db").getWritableDatabase())
                .newSession().getUserDbModelDao().loadAll();
    }

    private static SharedPreferences prefs() {
        return app().getSharedPreferences("story_saver_config", Context.MODE_PRIVATE);
    }

    /** The debug screen's switches (saved as unnamed.AppConfig keeps them). */
    private static void debugSwitches(String switches) {
        // Replaces the whole User_info value, so each call drops earlier switches; for example,
        // debugSwitches("\"test_re_login\":true") stores
        // {"enable_debug":true,"test_re_login":true}.
        prefs().edit().putString("User_info", "{\"enable_debug\":true," + switches + "}").commit();
    }
}
