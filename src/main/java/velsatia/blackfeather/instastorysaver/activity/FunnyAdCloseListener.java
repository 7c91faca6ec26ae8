/*
 * Ends the FunnyAdActivity it holds from both callbacks, a() and onClose(), so either signal
 * finishes the screen.
 */
package velsatia.blackfeather.instastorysaver.activity;

import com.zjsoft.funnyad.e;

class FunnyAdCloseListener implements e.c {

    final FunnyAdActivity activity;

    FunnyAdCloseListener(FunnyAdActivity funnyAdActivity) {
        this.activity = funnyAdActivity;
    }

    @Override
    public void a() {
        this.activity.finish();
    }

    @Override
    public void onClose() {
        this.activity.finish();
    }
}
