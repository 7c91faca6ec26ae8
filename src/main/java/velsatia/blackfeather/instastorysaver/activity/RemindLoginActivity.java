/*
 * Bottom-anchored prompt that sends the user to log in. Its single button reads from the ButtonId
 * extra which login button started it. It then logs the login type and an attempt, sets
 * firstLogin, opens the same login screen choice as PreLoginActivity and closes itself. onStart
 * sizes the window to full width and content height, pins it to the bottom and gives it a white
 * background.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.PrefsHelper;

public class RemindLoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView loginButton;

    @Override
    public void initView() {
        loginButton = (TextView) findViewById(R.id.btn_login_ig);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no launching intent, no login screen opens, but the prompt still finishes.
        if (getIntent() != null) {
            Intent intent = new Intent();
            // A missing ButtonId defaults to the ig button id, so only an explicitly different id
            // takes the fb path.
            if (getIntent().getIntExtra("ButtonId", R.id.btn_login_with_ig) == R.id.btn_login_with_ig) {
                EventLogger.logEvent(activity, "loginType", "ig");
            } else {
                intent.putExtra("isFb", true);
                EventLogger.logEvent(activity, "loginType", "fb");
            }
            EventLogger.logEvent(activity, "loginSuccessRate", "totalNum");
            PrefsHelper.put(activity, "story_saver_config", "firstLogin", true);
            if (AppConfig.isEnableLoginDialog(this)) {
                intent.setClass(activity, LoginDialogActivity.class);
            } else {
                intent.setClass(activity, NewLoginActivity.class);
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.white));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_remind_login;
    }
}
