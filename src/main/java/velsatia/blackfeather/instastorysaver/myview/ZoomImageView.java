/*
 * An ImageView drawn through its own matrix that fits the picture into the view, lets the user
 * pinch between the fitted scale and MAX_SCALE, and drag a zoomed picture. fitImage resets the
 * shared matrix whenever the drawable or the size changes; onScale, onTouch and AutoScaleRunnable
 * then change it with post operations, and each change ends in checkBorder, which centres a
 * picture smaller than the view and closes gaps at the edges of a larger one. Touches go first to
 * a GestureDetector whose listener is given this view, and only the touches it does not consume
 * reach pinching and dragging.
 */
package velsatia.blackfeather.instastorysaver.myview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 支持双指缩放、双击缩放和放大后拖动的 ImageView
 */
public class ZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener {

    private static final float MAX_SCALE = 4.0f;

    /**
     * Scale at which the picture just fits; the lower bound of pinch zoom and the test for whether
     * dragging moves the picture.
     */
    float initScale = 1.0f;
    /**
     * Cleared by AutoScaleRunnable when its animation stops.
     */
    boolean isAutoScaling;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused so getScale allocates nothing.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw through setImageMatrix, which every change
        // here relies on.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new ZoomDoubleTapListener(this));
        setOnTouchListener(this);
    }

    public float getScale() {
        matrix.getValues(values);
        // Only the x scale is read; every scale call here uses the same factor for x and y, so it
        // stands for both.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new picture always starts at the fitted scale, dropping any zoom.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    // 图片按比例缩放到控件内并居中
    private void fitImage() {
        Drawable d = getDrawable();
        // With no drawable or before the first layout there is nothing to fit; onSizeChanged or
        // setImageDrawable will call again.
        if (d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The smaller ratio makes both sides fit: e.g. a 1000x500 picture in a 500x500 view gives
        // min(0.5, 1.0) = 0.5, drawn 500x250.
        initScale = Math.min(getWidth() * 1.0f / dw, getHeight() * 1.0f / dh);
        matrix.setScale(initScale, initScale);
        // Centres the scaled picture: in that example dx = 0 and dy = (500 - 250) / 2 = 125.
        matrix.postTranslate((getWidth() - dw * initScale) / 2, (getHeight() - dh * initScale) / 2);
        setImageMatrix(matrix);
    }

    // 图片小于控件时居中，大于控件时不留白边
    private void checkBorder() {
        Drawable d = getDrawable();
        // Maps the picture's own bounds through the matrix to find where it is on screen now.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        int width = getWidth();
        int height = getHeight();
        float dx = 0;
        float dy = 0;
        // At least as wide as the view, it must leave no gap: a left edge past 0 is pulled back,
        // else a right edge short of the width is pushed out; e.g. width 500 and rect 20..820 give
        // dx = -20.
        if (rect.width() >= width) {
            if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < width) {
                dx = width - rect.right;
            }
        } else {
            // Narrower than the view, it is centred: e.g. rect 100..300 in width 500 gives dx =
            // 250 - 200 = 50.
            dx = width / 2f - rect.centerX();
        }
        // The same rule applied to the height.
        if (rect.height() >= height) {
            if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < height) {
                dy = height - rect.bottom;
            }
        } else {
            dy = height / 2f - rect.centerY();
        }
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // Zooms in only below MAX_SCALE and out only above the fitted scale; any other gesture is
        // ignored but still consumed.
        if ((scale < MAX_SCALE && factor > 1.0f) || (scale > initScale && factor < 1.0f)) {
            // Clamps the factor so the new scale stays between initScale and MAX_SCALE: e.g. at
            // scale 3.5 a factor of 1.5 becomes 4 / 3.5 ≈ 1.14.
            factor = Math.max(initScale / scale, Math.min(factor, MAX_SCALE / scale));
            // Scales around the fingers' focus point; checkBorder then shifts the picture back
            // into place.
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            checkBorder();
        }
        // Returning true makes the detector measure the next factor from the current span instead
        // of the gesture's start.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // True so the detector goes on reporting this pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch the gesture detector consumes, as its listener decides, skips pinching and
        // dragging.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        // Drags by the centroid of all pointers, so two fingers move the picture from their
        // midpoint while pinching.
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // Adding or lifting a finger makes the centroid jump, so the last point is reset and that
        // event moves nothing; e.g. one finger at (100,100) becoming two with centroid (200,150)
        // gives no drag.
        if (count != lastPointerCount) {
            lastPointerCount = count;
            lastX = x;
            lastY = y;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // 放大后拖动图片，不让外层 ViewPager 翻页
                if (getDrawable() != null && getScale() > initScale) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    matrix.postTranslate(x - lastX, y - lastY);
                    checkBorder();
                }
                // Updated even when not zoomed, so a later drag starts from the current finger
                // position.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Makes the next gesture take its first point as a fresh start.
                lastPointerCount = 0;
                break;
        }
        // Always consumes the touch, so this view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * 双击时逐帧缩放到 targetScale
     */
    class AutoScaleRunnable implements Runnable {
        private final float targetScale;
        private final float x;
        private final float y;
        private final float step;

        AutoScaleRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            // Changes the scale by 7% per frame: e.g. from 1.0 to 2.0 takes 11 frames, since
            // 1.07^10 ≈ 1.97 and 1.07^11 ≈ 2.10.
            step = getScale() < targetScale ? 1.07f : 0.93f;
        }

        @Override
        public void run() {
            // The picture went away mid-animation; stop without touching the matrix.
            if (getDrawable() == null) {
                isAutoScaling = false;
                return;
            }
            matrix.postScale(step, step, x, y);
            checkBorder();
            float scale = getScale();
            if ((step > 1.0f && scale < targetScale) || (step < 1.0f && scale > targetScale)) {
                // About 16 ms between steps, roughly one frame at 60 Hz.
                postDelayed(this, 16);
            } else {
                // The last step overshoots, and this factor lands exactly on targetScale: e.g. 2.0
                // / 2.105 ≈ 0.95.
                float factor = targetScale / scale;
                matrix.postScale(factor, factor, x, y);
                checkBorder();
                isAutoScaling = false;
            }
        }
    }
}
