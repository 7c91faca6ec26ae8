/*
 * Double-tap handler for ZoomImageView that steps the zoom to 2x, then 4x, then back to the view's
 * initScale, centred on the tap point. Each step posts an AutoScaleRunnable after 16 ms and sets
 * isAutoScaling. Taps that arrive while that flag is set are consumed without starting another
 * animation.
 */
package velsatia.blackfeather.instastorysaver.myview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final ZoomImageView zoomView;

    ZoomDoubleTapListener(ZoomImageView zoomView2) {
        this.zoomView = zoomView2;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (this.zoomView.isAutoScaling) {
            return true;
        }
        float x = e.getX();
        float y = e.getY();
        // Example: at scale 1.5 the target is 2; at 3 it is 4; at 4 or above it returns to
        // initScale.
        if (this.zoomView.getScale() < 2.0f) {
            ZoomImageView zoomImageView = this.zoomView;
            zoomImageView.postDelayed(zoomImageView.new AutoScaleRunnable(2.0f, x, y), 16);
            this.zoomView.isAutoScaling = true;
        } else if (this.zoomView.getScale() >= 2.0f && this.zoomView.getScale() < 4.0f) {
            ZoomImageView zoomImageView2 = this.zoomView;
            zoomImageView2.postDelayed(zoomImageView2.new AutoScaleRunnable(4.0f, x, y), 16);
            this.zoomView.isAutoScaling = true;
        } else {
            ZoomImageView zoomImageView3 = this.zoomView;
            zoomImageView3.postDelayed(zoomImageView3.new AutoScaleRunnable(this.zoomView.initScale, x, y), 16);
            this.zoomView.isAutoScaling = true;
        }
        return true;
    }
}
