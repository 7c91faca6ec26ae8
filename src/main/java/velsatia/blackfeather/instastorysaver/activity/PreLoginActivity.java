/*
 * Login choice screen. Each of its two buttons logs which one was pressed, counts a login attempt
 * and sets the firstLogin flag. It then opens LoginDialogActivity or NewLoginActivity, chosen by
 * AppConfig, and the second button also passes isFb. The activity stays registered on EventBus
 * from initView until onDestroy, so a LoginFinishedEvent posted once login completes closes it.
 * onCreate hands the activity to ActivityInitHelper together with a PreLoginCallback.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.DebugLog;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.ActivityInitHelper;
import unnamed.LoginFinishedEvent;
import unnamed.PrefsHelper;

public class PreLoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {
        // The check stops a repeated initView from registering twice, which EventBus rejects by
        // throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.btn_login_with_ig).setOnClickListener(this);
        findViewById(R.id.btn_login_with_fb).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if (v.getId() == R.id.btn_login_with_ig) {
            EventLogger.logEvent(this, "\u767b\u5f55\u65b9\u5f0f", "Instagram\u767b\u5f55");
            DebugLog.log(this, "\u767b\u5f55\u65b9\u5f0f-Instagram\u767b\u5f55");
        } else {
            intent.putExtra("isFb", true);
            EventLogger.logEvent(this, "\u767b\u5f55\u65b9\u5f0f", "Facebook\u767b\u5f55");
            DebugLog.log(this, "\u767b\u5f55\u65b9\u5f0f-Facebook\u767b\u5f55");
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitHelper.getInstance().init(this, new velsatia.blackfeather.instastorysaver.activity.PreLoginCallback(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginFinishedEvent event) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pre_login;
    }
}
