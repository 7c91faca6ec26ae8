/*
 * Global-layout callback for SoftInputAdjuster that stores the content view's height on the first
 * layout pass as the height to restore. It then runs the adjustment on every pass, including the
 * first.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.view.ViewTreeObserver;

class SoftInputLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SoftInputAdjuster adjuster;

    SoftInputLayoutListener(SoftInputAdjuster adjuster) {
        this.adjuster = adjuster;
    }

    @Override
    public void onGlobalLayout() {
        if (this.adjuster.awaitingInitialHeight) {
            SoftInputAdjuster softInputAdjuster = this.adjuster;
            softInputAdjuster.originalHeight = softInputAdjuster.contentView.getHeight();
            this.adjuster.awaitingInitialHeight = false;
        }
        this.adjuster.adjustForSoftInput();
    }
}
