// Stands in for the meeting SDK's zoomable image view (us.zoom.androidlib.widget.TouchImageView), which no registry serves.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Scroller;

import app.ui.dialog2.ImageFlingRunnable;

/**
 * Shows an image at scale a, moved by (b, c), first fitted whole in the view; a drag or fling scrolls it with f, stepped by
 * ImageFlingRunnable on g until it meets an edge of the view (l).
 */
public class TouchImageView extends ImageView {

    /** The image's size in pixels. */
    public static class Size {
        public int a;
        public int b;

        public Size(int width, int height) {
            this.a = width;
            this.b = height;
        }
    }

    public float a = 1.0F;
    public float b;
    public float c;
    public Scroller f;
    public Handler g = new Handler(Looper.getMainLooper());
    /** Set while the view is detached: no fling step runs. */
    public boolean h;
    public Size k;
    public Rect l;
    /** 0 idle, 1 dragging, 2 flinging. */
    public int mode;
    /** Set while a double tap has zoomed the image in. */
    private boolean zoomed;
    /** A double tap toggles fitted / zoomed in; a drag or fling while zoomed in scrolls the image. */
    private final GestureDetector gestures = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (zoomed) {
                fit();
            } else if (k != null && l != null) {
                zoomed = true;
                // Own size, or twice the fitted size where the page (a tablet's) already shows it larger; at least
                // filling the page (not a float's rounding short of it), as a fling's step keeps a picture's edges at the page's.
                a = Math.max(a < 1.0F ? 1.0F : 2 * a, Math.nextUp(Math.max((float) l.width() / k.a, (float) l.height() / k.b)));
                b = (l.width() - k.a * a) / 2F;
                c = (l.height() - k.b * a) / 2F;
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (zoomed) {
                fling(velocityX, velocityY);
            }
            return zoomed;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (zoomed) {
                // The image follows the finger, kept inside the view as a fling's step keeps it.
                f.startScroll((int) b, (int) c, -Math.round(distanceX), -Math.round(distanceY), 0);
                new ImageFlingRunnable(TouchImageView.this).run();
            }
            return zoomed;
        }
    });

    public TouchImageView(Context context) {
        super(context);
        f = new Scroller(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        f = new Scroller(context);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        k = bitmap == null ? null : new Size(bitmap.getWidth(), bitmap.getHeight());
        b = 0.0F;
        c = 0.0F;
        fit();
    }

    /** Shows the whole image, centred, as an ImageView fits it (FIT_CENTER). */
    private void fit() {
        zoomed = false;
        // A fling still running would move the fitted image on to an edge.
        f.forceFinished(true);
        if (k != null && l != null && !l.isEmpty() && k.a > 0 && k.b > 0) {
            a = Math.min((float) l.width() / k.a, (float) l.height() / k.b);
            b = (l.width() - k.a * a) / 2;
            c = (l.height() - k.b * a) / 2;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        l = new Rect(0, 0, w, h);
        fit();
    }

    /** Sets the touch mode (0 ends a fling). */
    public void h(int mode) {
        this.mode = mode;
    }

    /** Flings the image with the given velocity in pixels per second. */
    public void fling(float velocityX, float velocityY) {
        if (k == null || l == null) {
            return;
        }
        // The scroller is not bounded: ImageFlingRunnable keeps the image inside the view.
        f.fling((int) b, (int) c, (int) velocityX, (int) velocityY, -100000, 100000, -100000, 100000);
        h(2);
        g.post(new ImageFlingRunnable(this));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }

    /** While zoomed in, a sideways drag that still has image to show is the image's, not the pager's. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return zoomed && (direction < 0 ? b < 0 : b + a * k.a > l.width());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        h = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        h = true;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || k == null) {
            return;
        }
        drawable.setBounds(0, 0, k.a, k.b);
        canvas.save();
        canvas.translate(b, c);
        canvas.scale(a, a);
        drawable.draw(canvas);
        canvas.restore();
    }
}
