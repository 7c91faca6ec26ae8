// Stand-in for BadgeView's QBadgeView (q.rorbin.badgeview, not served by any registry): draws the number in a red
// bubble over the bound target (a ViewGroup), at the badge gravity; hiding with animation bursts it with
// BadgeAnimator, which calls reset() when done.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the number, or 99+ above 99, in a red bubble placed by gravity, and on an animated hide
 * hands a bitmap snapshot to BadgeAnimator until it calls reset().
 */
public class QBadgeView extends View implements Badge {

    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private final RectF bubble = new RectF();
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private BadgeAnimator animator;

    public QBadgeView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        padding = 4 * density;
        bubblePaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Adds the badge inside the target, so the target must be a ViewGroup; the library instead
     * wraps any target view in a container within its parent.
     */
    @Override
    public Badge bindTarget(View target) {
        ((ViewGroup) target).addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        if (animate && number > 0 && getWidth() > 0) {
            measureBubble();
            Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(bubble.width()), (int) Math.ceil(bubble.height()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-bubble.left, -bubble.top);
            drawBubble(canvas);
            animator = new BadgeAnimator(bitmap, new PointF(bubble.centerX(), bubble.centerY()), this);
            animator.start();
        }
        setBadgeNumber(0);
    }

    /** Called by the animator when the burst is over. */
    void reset() {
        animator = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (animator != null && animator.isRunning()) {
            animator.draw(canvas);
        } else if (number > 0) {
            measureBubble();
            drawBubble(canvas);
        }
    }

    private String getText() {
        return number > 99 ? "99+" : String.valueOf(number);
    }

    private void measureBubble() {
        float height = textPaint.getFontSpacing() + padding;
        float width = Math.max(height, textPaint.measureText(getText()) + 2 * padding);
        Rect out = new Rect();
        Gravity.apply(gravity, (int) width, (int) height, new Rect(0, 0, getWidth(), getHeight()), out, getLayoutDirection());
        bubble.set(out);
    }

    private void drawBubble(Canvas canvas) {
        float radius = bubble.height() / 2;
        canvas.drawRoundRect(bubble, radius, radius, bubblePaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(getText(), bubble.centerX(), bubble.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
