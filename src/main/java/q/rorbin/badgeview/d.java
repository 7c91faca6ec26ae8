package q.rorbin.badgeview;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.lang.ref.WeakReference;
import java.util.Random;

public class d extends ValueAnimator {

    private a[][] a;
    WeakReference<QBadgeView> b;

    public d(Bitmap viewBitmap, PointF anchor, QBadgeView badgeView) {
        b = new WeakReference<>(badgeView);
        setFloatValues(0, 1.0f);
        setDuration(500);

        a = a(viewBitmap, anchor);

        addUpdateListener(new b(this));
        addListener(new c(this));
    }

    public void a(Canvas canvas) {
        for (int i = 0; i < a.length; i++) {
            for (int j = 0; j < a[i].length; j++) {
                a[i][j].a(Float.parseFloat(getAnimatedValue().toString()), canvas);
            }
        }
    }

    // One particle per square cell of the bitmap, colored by the cell's top-left pixel.
    private a[][] a(Bitmap bitmap, PointF anchor) {

        int viewWidth = bitmap.getWidth();
        int viewHeight = bitmap.getHeight();
        float cellWidth = Math.min(viewWidth, viewHeight) / 6f;
        float offsetX = anchor.x - (bitmap.getWidth() / 2f);
        float offsetY = anchor.y - (bitmap.getHeight() / 2f);

        a[][] particles = new a[(int) (viewHeight / cellWidth)][(int) (viewWidth / cellWidth)];

        for (int y = 0; y < particles.length; y++) {
            for (int x = 0; x < particles[y].length; x++) {
                a particle = new a();
                particle.e = bitmap.getPixel((int) (x * cellWidth), (int) (y * cellWidth));
                particle.b = x * cellWidth + offsetX;
                particle.c = y * cellWidth + offsetY;
                particle.d = cellWidth;
                particle.f = Math.max(viewWidth, viewHeight);
                particles[y][x] = particle;
            }
        }

        bitmap.recycle();

        return particles;
    }

    private class a {
        int e;
        float b;
        float c;
        float d;
        int f;
        Paint g;
        Random a;

        public a() {
            g = new Paint();
            g.setAntiAlias(true);
            g.setStyle(Paint.Style.FILL);
            a = new Random();
        }

        // Drifts randomly and shrinks as the animation progresses.
        public void a(float progress, Canvas canvas) {
            g.setColor(e);
            b += (a.nextInt(f) * 0.1f) * (a.nextFloat() - 0.5f);
            c += (a.nextInt(f) * 0.1f) * (a.nextFloat() - 0.5f);
            canvas.drawCircle(b, c, d - (progress * d), g);
        }
    }
}
