/*
 * Shows a how-to screen with a toolbar title and an up arrow, finishes on back or home, and posts
 * one FirstResumeEvent on the default EventBus the first time it resumes.
 */
package velsatia.blackfeather.instastorysaver.activity.main_nav;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.greenrobot.eventbus.EventBus;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;

import unnamed.FirstResumeEvent;

/**
 * 介绍使用页面
 */
public class NavHowToActivity extends BaseActivity {

    /**
     * Keeps the FirstResumeEvent to one post per activity instance, however often the screen
     * resumes.
     */
    private boolean eventSent = false;


    private void closePage() {
        finish();
    }

    @Override
    public void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(
                    getResources().getString(R.string.howto));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
            closePage();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            closePage();
        }
        // Returns true for every item, so no menu selection falls through to the superclass.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!eventSent) {
            eventSent = true;
            EventBus.getDefault().post(new FirstResumeEvent());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_howto;
    }
}
