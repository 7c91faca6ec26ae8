/*
 * Launch router that never stays on screen. onCreate reads the saved cookie string and user JSON
 * from the story_saver_config preferences. When isSessionValid accepts them, it installs the
 * cookie and opens SplashActivity; otherwise it turns on night mode and opens PreLoginActivity.
 * Either way it then finishes. A launch carrying the restart extra skips routing and only
 * finishes. The static instance lets getOrRestart return a created activity, or relaunch this one
 * through the restart path when none exists yet.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.bean.Cookies;
import velsatia.blackfeather.instastorysaver.bean.UserModel;
import velsatia.blackfeather.instastorysaver.util.AppSettings;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.Logger;
import unnamed.PrefsHelper;

public class MainTabActivity extends AppCompatActivity {

	/**
	 * Set on each onCreate; getOrRestart treats null as meaning no instance has been created yet.
	 */
	private static MainTabActivity instance = null;

	private static void restartActivity(Context context) {
		Intent intent = new Intent();
		// The extra makes the new instance skip routing and finish at once.
		intent.putExtra("restart", true);
		intent.setComponent(new ComponentName(context.getApplicationContext(), MainTabActivity.class));
		context.startActivity(intent);
		Logger.log("restart activity", new Object[0]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		instance = this;
		Intent intent = getIntent();
		boolean restarted = false;
		if (intent != null) {
			restarted = intent.getBooleanExtra("restart", false);
		}
		if (restarted) {
			//不做操作
		} else {
			String cook = (String) PrefsHelper.get(this, "story_saver_config", "cook", "");
			String userData = (String) PrefsHelper.get(this, "story_saver_config", "User_bean", "");
			// Auto-login path: the stored cookie is reused without signing in again.
			if (isSessionValid(cook, userData)) {
				Cookies.setCook(cook);
				EventLogger.logEvent(this, "loginType", "auto");
				startActivity(new Intent(this, SplashActivity.class));
			} else {
				PrefsHelper.put(this, "story_saver_config", "nightMode", true);
				AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
				startActivity(new Intent(this, PreLoginActivity.class));
			}
		}
		finish();
	}

	public static Activity getOrRestart(Activity activity) {
		if (instance == null) {
			restartActivity(activity);
			// The caller itself is returned while the relaunch is still pending.
			return activity;
		}
		return instance;
	}

	/**
	 * Accepts only a non-empty cookie, non-empty user JSON that Gson parses to a non-null bean,
	 * and a cookie with at least five ';'-separated parts. For example, "a=1;b=2;c=3;d=4" splits
	 * into 4 parts and is rejected. Malformed JSON makes fromJson throw rather than return false.
	 */
	private boolean isSessionValid(String cook, String userData) {
		if (!AppSettings.isNotEmpty(cook)) {
			return false;
		}
		if (!AppSettings.isNotEmpty(userData)) {
			return false;
		}
		UserModel.UserBean user = new Gson().fromJson(userData, UserModel.UserBean.class);
		if (user == null) {
			return false;
		}
		String[] cookLen = cook.split(";");
		return cookLen.length >= 5;
	}
}
