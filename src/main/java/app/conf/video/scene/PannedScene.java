package app.conf.video.scene;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.belrozo.videobox.confapp.ShareUnit;
import com.belrozo.videobox.view.video.AbsVideoScene;

/**
 * A scene that shows content in a unit, zoomed by double taps and panned by scrolls and flings.
 * The fling goes on frame by frame in the bounds runnable of the subclass.
 */
public abstract class PannedScene extends AbsVideoScene {
    public boolean touching;
    public ShareUnit shareUnit;
    public ContentSize contentSize;
    public final Scroller scroller;
    public float offsetX;
    public float offsetY;
    public double scale = 1;

    public PannedScene(VideoSceneBase sceneMgr, Context context) {
        super(sceneMgr);
        scroller = new Scroller(context);
    }

    /** Shows content of this size in a unit of that size, whole and unmoved. */
    public void setContent(ShareUnit unit, ContentSize size) {
        shareUnit = unit;
        contentSize = size;
        scale = 1;
        offsetX = 0;
        offsetY = 0;
    }

    /** Keeps the content covering the unit: no gap at either edge. */
    public void clampToBounds() {
        if (shareUnit == null || contentSize == null) {
            return;
        }
        offsetX = clamp(offsetX, shareUnit.getWidth() - (float) (scale * contentSize.width));
        offsetY = clamp(offsetY, shareUnit.getHeight() - (float) (scale * contentSize.height));
    }

    private static float clamp(float offset, float min) {
        return Math.max(Math.min(offset, 0), Math.min(min, 0));
    }

    /** A double tap zooms in to twice the size, or back out. */
    public void onDoubleTap(MotionEvent event) {
        scale = scale > 1 ? 1 : 2;
        clampToBounds();
    }

    public boolean onTouchEvent(MotionEvent event) {
        touching = event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL;
        if (touching) {
            scroller.forceFinished(true);
        }
        return true;
    }

    public void onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        offsetX -= distanceX;
        offsetY -= distanceY;
        clampToBounds();
    }

    public void onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        touching = false;
        scroller.fling((int) offsetX, (int) offsetY, (int) velocityX, (int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        postFlingFrame();
    }

    /** Posts the runnable that applies the next fling frame. */
    public abstract void postFlingFrame();
}
