/*
 * Shows a full-screen FunnyAd inside ad_container. initView leaves fullscreen mode, builds the ad
 * with its show and close listeners and displays it. Both onDestroy and the back key restore
 * fullscreen and destroy the ad. The adView field is the shared state: whichever path destroys the
 * ad first clears the field, so the other path skips a second destroy.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.zjsoft.config.AdConfig;
import com.zjsoft.funnyad.FunnyAd;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.util.AppUtils;

import unnamed.AdRequestList;

public class FunnyAdActivity extends BaseActivity {
    FunnyAd adView;
    private FrameLayout adContainer;

    /**
     * Builds a request list whose results go to FunnyAdRequestCallback, filled from AdConfig's
     * funny ad list for this context.
     */
    final AdRequestList createAdRequests() {
        AdRequestList adsLoader = new AdRequestList(new FunnyAdRequestCallback(this));
        adsLoader.addAll(AdConfig.getFunnyAdList(this, ""));
        return adsLoader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_funnyad;
    }

    @Override
    public void initView() {
        adContainer = (FrameLayout) findViewById(R.id.ad_container);

        try {
            AppUtils.setFullscreen(this, false);
            this.adView = new FunnyAd(MainTabActivity.getOrRestart(this), new FunnyAdListener(this));
            this.adView.setCloseListener(new FunnyAdCloseListener(this));
            this.adView.show(this.adContainer, true);
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.setFullscreen(this, true);
        if (this.adView != null) {
            this.adView.destroy(this);
            this.adView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FunnyAd ad = this.adView;
            if (ad != null) {
                AppUtils.setFullscreen(this, true);
                ad.destroy(this);
                this.adView = null;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
