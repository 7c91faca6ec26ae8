// Stand-in for the zjsoft FunnyAd SDK (not served by any registry): no ad ever loads or shows, so each request
// list the host hands over fails at once and the close listener is told that no ad could be shown.
package com.zjsoft.funnyad;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.AdError;
import unnamed.AdRequestList;

public class FunnyAd {

    private final Activity activity;
    private final e.a listener;
    private e.c closeListener;
    private FrameLayout container;

    public FunnyAd(Activity activity, e.a listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setCloseListener(e.c closeListener) {
        this.closeListener = closeListener;
    }

    public void show(FrameLayout container, boolean animate) {
        this.container = container;
        listener.b(new e.d() {
            @Override
            public void a(AdRequestList requests) {
                requests.getCallback().onAdFailed(activity, new AdError("no ad network in the stand-in SDK"));
                if (closeListener != null) {
                    closeListener.a();
                }
            }
        });
    }

    public void showAd(View adView) {
        container.removeAllViews();
        container.addView(adView);
    }

    public void destroy(Activity activity) {
        if (container != null) {
            container.removeAllViews();
        }
        closeListener = null;
    }
}
