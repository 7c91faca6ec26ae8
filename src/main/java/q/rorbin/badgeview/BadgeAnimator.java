/*
 * Plays a 500 ms burst of the badge: the badge bitmap is cut into a grid of coloured circles that
 * drift randomly and shrink to nothing as the value runs from 0 to 1. The view is held weakly, so
 * the animator never keeps it alive. BadgeRedrawListener invalidates the view on each frame and
 * BadgeResetListener resets it at the end, while draw paints the current frame onto a given
 * canvas.
 */
package q.rorbin.badgeview;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.lang.ref.WeakReference;
import java.util.Random;

public class BadgeAnimator extends ValueAnimator {

    private Particle[][] particles;
    /**
     * Both listeners read this reference; get() returns null once the view has been garbage
     * collected.
     */
    WeakReference<QBadgeView> viewRef;

    public BadgeAnimator(Bitmap viewBitmap, PointF anchor, QBadgeView badgeView) {
        viewRef = new WeakReference<>(badgeView);
        setFloatValues(0, 1.0f);
        setDuration(500);

        particles = createParticles(viewBitmap, anchor);

        addUpdateListener(new BadgeRedrawListener(this));
        addListener(new BadgeResetListener(this));
    }

    public void draw(Canvas canvas) {
        for (int i = 0; i < particles.length; i++) {
            for (int j = 0; j < particles[i].length; j++) {
                // The animated value is the progress from 0 to 1, which sets how far every circle
                // has shrunk.
                particles[i][j].draw(Float.parseFloat(getAnimatedValue().toString()), canvas);
            }
        }
    }

    // One particle per square cell of the bitmap, colored by the cell's top-left pixel.
    private Particle[][] createParticles(Bitmap bitmap, PointF anchor) {

        int viewWidth = bitmap.getWidth();
        int viewHeight = bitmap.getHeight();
        // Example: a 60x30 bitmap gives cells of 30/6 = 5 px, so 6 rows by 12 columns, 72
        // particles; anchor (100, 50) puts the grid's top-left at (70, 35), centring it on the
        // anchor.
        float cellWidth = Math.min(viewWidth, viewHeight) / 6f;
        float offsetX = anchor.x - (bitmap.getWidth() / 2f);
        float offsetY = anchor.y - (bitmap.getHeight() / 2f);

        Particle[][] particles = new Particle[(int) (viewHeight / cellWidth)][(int) (viewWidth / cellWidth)];

        for (int y = 0; y < particles.length; y++) {
            for (int x = 0; x < particles[y].length; x++) {
                Particle particle = new Particle();
                particle.color = bitmap.getPixel((int) (x * cellWidth), (int) (y * cellWidth));
                particle.x = x * cellWidth + offsetX;
                particle.y = y * cellWidth + offsetY;
                particle.radius = cellWidth;
                particle.range = Math.max(viewWidth, viewHeight);
                particles[y][x] = particle;
            }
        }

        // The bitmap is recycled here, so the caller must not use it after constructing the
        // animator.
        bitmap.recycle();

        return particles;
    }

    private class Particle {
        int color;
        float x;
        float y;
        float radius;
        int range;
        Paint paint;
        Random random;

        public Particle() {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            random = new Random();
        }

        // Drifts randomly and shrinks as the animation progresses.
        public void draw(float progress, Canvas canvas) {
            paint.setColor(color);
            // Positions accumulate, so each frame adds a random step of less than range * 0.05 px
            // either way; a range of 60 moves at most 2.95 px per axis.
            x += (random.nextInt(range) * 0.1f) * (random.nextFloat() - 0.5f);
            y += (random.nextInt(range) * 0.1f) * (random.nextFloat() - 0.5f);
            canvas.drawCircle(x, y, radius - (progress * radius), paint);
        }
    }
}
