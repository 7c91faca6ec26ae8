/*
 * Splash screen that moves on to MainActivity, either directly when the splash ad is disabled or
 * through delayed messages to SplashHandler. With ads removed it sends message 1 after 300 ms, and
 * with a launch ad already ready it sends message 0 after 1000 ms. Otherwise it sends message 1
 * after the configured duration, and the ad load callback can swap that for an immediate message
 * 0. The navigated flag and the message removals in onDestroy keep a late load callback from
 * acting after navigation or destruction.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.util.AppConfig;

import unnamed.ActivityInitHelper;
import unnamed.LaunchHelper;

public class SplashActivity extends AppCompatActivity {

    ImageView logoView;
    Handler handler = new SplashHandler(this);
    /**
     * Set by goToMainActivity; the ad load callback checks it and posts nothing once navigation
     * has happened.
     */
    boolean navigated = false;

    /**
     * Marks navigation before starting MainActivity and finishing, so a load callback that arrives
     * later returns early.
     */
    synchronized final void goToMainActivity() {
        navigated = true;
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitHelper.getInstance().init(this, new SplashListener(this));
        if (AppConfig.isEnableSplashAd(this)) {
            setContentView(R.layout.activity_splash);
            logoView = (ImageView) this.findViewById(R.id.iv_logo);
            if (unnamed.AppConfig.getInstance(this).isRemoveAd()) {
                showLogo(300);
                handler.sendEmptyMessageDelayed(1, 300L);
            } else if (LaunchHelper.getInstance().isReady()) {
                showLogo(1000);
                handler.sendEmptyMessageDelayed(0, 1000L);
            } else {
                int duration = AppConfig.getSplashShowDuration(this);
                showLogo(duration);
                handler.sendEmptyMessageDelayed(1, duration);
                if (LaunchHelper.getInstance().isEnabled((Context) this)) {
                    // getOrRestart supplies an existing MainTabActivity as the host, or this
                    // splash while MainTabActivity is relaunched.
                    LaunchHelper.getInstance().load(MainTabActivity.getOrRestart(this), () -> {
                        if (navigated) return;
                        // Replaces the pending message 1 with message 0, so the handler receives
                        // only one of the two.
                        if (handler.hasMessages(1)) {
                            handler.removeMessages(1);
                        }
                        handler.sendEmptyMessage(0);
                    });
                }
            }
        } else {
            goToMainActivity();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops both pending messages so neither fires after the activity is gone.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeMessages(1);
        }
        Glide.get(SplashActivity.this).clearMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the splash cannot be dismissed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLogo(int delay) {
        // Without the loading-view setting, neither the logo nor the loading view is changed and
        // delay goes unused.
        if (AppConfig.isSplashLoadingView(this)) {
            View loadingView = findViewById(R.id.ll_loading);
            if (AppConfig.isEnableSplashAnimation(this)) {
                loadingView.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.GONE);
            } else {
                if (logoView != null) {
                    // Posting defers the fade-in until the view's message queue runs it; the delay
                    // value is handed to FadeInRunnable.
                    logoView.post(new FadeInRunnable(this, delay));
                }
            }
        }
    }
}
