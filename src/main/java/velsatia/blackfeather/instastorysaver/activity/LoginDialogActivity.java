/*
 * Runs the same web login as NewLoginActivity in a window four fifths of the screen high, and
 * gives the current-user answer to LoginUserCallback instead of LoginUserInfoCallback. The
 * parent's finish() asks isLoggedIn(), which here returns loginSucceeded, so that flag decides
 * whether the login-finished event is posted.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.ViewGroup;

import unnamed.ApiFactory;

/**
 * The login of NewLoginActivity in a dialog-sized window; the account is saved by LoginUserCallback.
 */
public class LoginDialogActivity extends NewLoginActivity {
    boolean loginSucceeded;

    @Override
    void requestCurrentUser(String url, String successUrl, String cookie) {
        ApiFactory.create(this).getCurrentUser(url).enqueue(new LoginUserCallback(this, successUrl, cookie));
    }

    @Override
    boolean isLoggedIn() {
        return loginSucceeded;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart, when the window exists; e.g. a display 2000 pixels high gives a window
        // 1600 pixels high.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels * 4 / 5);
    }
}
