/*
 * Loads the Instagram or Facebook login page in a WebView and, after each finished page, checks
 * Instagram's cookie for both sessionid and ds_user_id. Once both are there, the cookie is stored
 * in Cookies, the current-user URL is read from the "Story" asset, and requestCurrentUser hands it
 * to a callback together with this activity, the page URL and the cookie. Subclasses swap the
 * callback and the logged-in flag by overriding requestCurrentUser and isLoggedIn; finish() uses
 * that flag to save the isFb choice and post LoginFinishedEvent.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zj.lib.zoe.ZoeUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.bean.Cookies;
import velsatia.blackfeather.instastorysaver.database.greenDao.db.UserDbModelDao;
import velsatia.blackfeather.instastorysaver.util.AppConfig;

import unnamed.ApiFactory;
import unnamed.LoginFinishedEvent;
import unnamed.PrefsHelper;

/**
 * Log in on Instagram's web page (or Facebook's, extra "isFb"); once the page's cookie holds a session,
 * the current user is fetched with it and the account is saved by the callback.
 */
public class NewLoginActivity extends BaseActivity {
    static final String INSTAGRAM_URL = "https://www.instagram.com/";
    static final String INSTAGRAM_LOGIN_URL = INSTAGRAM_URL + "accounts/login/";
    /**
     * Uri.encode escapes the nested login URL, so its colon and slashes stay inside the single
     * next parameter.
     */
    static final String FACEBOOK_LOGIN_URL = "https://m.facebook.com/login.php?next=" + Uri.encode(INSTAGRAM_LOGIN_URL);

    boolean userInfoLoaded;
    boolean isFb;
    WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        isFb = getIntent().getBooleanExtra("isFb", false);
        webView = findViewById(R.id.login_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        String userAgent = AppConfig.getUserAgent(this);
        // A null or empty agent keeps the WebView's own default.
        if (!TextUtils.isEmpty(userAgent)) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every page load, redirects included, so the cookie check may pass on
                // more than one page of a single login.
                onLoginPageFinished(url);
            }
        });
        webView.loadUrl(isFb ? FACEBOOK_LOGIN_URL : INSTAGRAM_LOGIN_URL);
    }

    /** A page finished: when Instagram's cookie holds a logged-in session, ask for the current user with it. */
    void onLoginPageFinished(String successUrl) {
        // Read for Instagram's domain on both flows; a Facebook page finishing only counts once
        // Instagram's cookie holds the session.
        String cookie = CookieManager.getInstance().getCookie(INSTAGRAM_URL);
        if (cookie == null || !cookie.contains("sessionid=") || !cookie.contains("ds_user_id=")) {
            return;
        }
        Cookies.setCook(cookie);
        // If reading or parsing the asset fails, or the key is absent, url stays empty and the
        // request is still sent.
        String url = "";
        try {
            url = new JSONObject(ZoeUtils.a(getAssets(), "Story")).optString("CurrentUser", "");
        } catch (Exception ignored) {
        }
        // successUrl is the page that just finished, passed on to the callback as it is.
        requestCurrentUser(url, successUrl, cookie);
    }

    /**
     * LoginDialogActivity overrides this to use another callback; both get this activity, the
     * finished page URL and the cookie.
     */
    void requestCurrentUser(String url, String successUrl, String cookie) {
        ApiFactory.create(this).getCurrentUser(url).enqueue(new LoginUserInfoCallback(this, successUrl, cookie));
    }

    boolean isLoggedIn() {
        return userInfoLoaded;
    }

    UserDbModelDao getUserCacheDao() {
        return getDaoSession().getUserDbModelDao();
    }

    /** The callback saves the account, opens the main screen and finishes this screen; then the pre-login screen closes. */
    @Override
    public void finish() {
        // Only a finished login saves the chosen flow under story_saver_config and posts the
        // event; a back press or other close just finishes.
        if (isLoggedIn()) {
            PrefsHelper.put(this, "story_saver_config", "isFb", isFb);
            EventBus.getDefault().post(new LoginFinishedEvent());
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
