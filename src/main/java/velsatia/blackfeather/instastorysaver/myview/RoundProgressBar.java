/*
 * Draws a light grey full ring and over it a coloured arc that starts at the top and runs
 * clockwise for progress percent of the circle. setProgress stores the value and invalidates, so
 * onDraw repaints with it.
 */
package velsatia.blackfeather.instastorysaver.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Progress (0..100) drawn as an arc over a grey ring.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke of 3 dp: e.g. a density of 2.0 gives 6 pixels.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting by half its width keeps the whole ring
        // inside the view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFD81B60);
        // -90 degrees is the top; e.g. progress 25 sweeps 25 * 360 / 100 = 90 degrees.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
    }
}
