// Stands in for the meeting SDK's tip layer (us.zoom.androidlib.widget.ZMTipLayer), which no registry serves.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-window layer that holds tips and places each ZMTip beside its anchor, kept inside the
 * layer. Touches outside a tip pass through to the views below.
 */
public class ZMTipLayer extends FrameLayout {

    public ZMTipLayer(Context context) {
        super(context);
    }

    /** A tip above or below its anchor is given no more height than the room on that side (its content scrolls), so it leaves the anchor in sight. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int[] layerPos = new int[2];
        getLocationInWindow(layerPos);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ZMTip) || ((ZMTip) child).a == null || !((ZMTip) child).a.isAttachedToWindow()
                    || (((ZMTip) child).u != 1 && ((ZMTip) child).u != 3)) {
                continue;
            }
            View anchor = ((ZMTip) child).a;
            int[] pos = new int[2];
            anchor.getLocationInWindow(pos);
            int ay = pos[1] - layerPos[1];
            int room = ((ZMTip) child).u == 1 ? getMeasuredHeight() - ay - anchor.getHeight() : ay;
            if (room > 0 && child.getMeasuredHeight() > room) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(room, MeasureSpec.AT_MOST));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeTips();
    }

    /** A tip follows its anchor moved by a layout that left this layer as it was (the toolbar shown or hidden). */
    private final android.view.ViewTreeObserver.OnGlobalLayoutListener follow = this::placeTips;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(follow);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(follow);
        super.onDetachedFromWindow();
    }

    private void placeTips() {
        int left = 0, top = 0, right = getWidth(), bottom = getHeight();
        int[] layerPos = new int[2];
        getLocationInWindow(layerPos);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof ZMTip)) {
                continue;
            }
            ZMTip tip = (ZMTip) child;
            int w = tip.getMeasuredWidth();
            int h = tip.getMeasuredHeight();
            int x = (right - left - w) / 2;
            int y = (bottom - top - h) / 2;
            if (tip.a != null && tip.a.isAttachedToWindow()) {
                int[] pos = new int[2];
                tip.a.getLocationInWindow(pos);
                int ax = pos[0] - layerPos[0];
                int ay = pos[1] - layerPos[1];
                int cx = ax + tip.a.getWidth() / 2;
                x = tip.r == 3 ? cx - (w - tip.t) : cx - w / 2;
                switch (tip.u) {
                    case 1: y = ay + tip.a.getHeight(); break;
                    case 2: x = ax + tip.a.getWidth(); y = ay + (tip.a.getHeight() - h) / 2; break;
                    case 3: y = ay - h; break;
                    case 4: x = ax - w; y = ay + (tip.a.getHeight() - h) / 2; break;
                    default: break;
                }
            }
            x = Math.max(0, Math.min(x, right - left - w));
            y = Math.max(0, Math.min(y, bottom - top - h));
            // A tip shown while others are up goes clear of them: down if it sits below its anchor, else up.
            for (View other = tipShownBefore(x, y, w, h); other != null; other = tipShownBefore(x, y, w, h)) {
                y = tip.u == 1 ? other.getBottom() : other.getTop() - h;
            }
            y = Math.max(0, Math.min(y, bottom - top - h));
            tip.layout(x, y, x + w, y + h);
        }
    }

    /** A tip of a layer added before this one (the layers lie over each other) that the given box covers. */
    private View tipShownBefore(int x, int y, int w, int h) {
        ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        for (int i = 0; parent != null && parent.getChildAt(i) != this && i < parent.getChildCount(); i++) {
            View layer = parent.getChildAt(i);
            View other = layer instanceof ZMTipLayer && ((ZMTipLayer) layer).getChildCount() > 0 ? ((ZMTipLayer) layer).getChildAt(0) : null;
            if (other != null && other.getVisibility() == VISIBLE && new android.graphics.Rect(x, y, x + w, y + h).intersect(other.getLeft(), other.getTop(), other.getRight(), other.getBottom())) {
                return other;
            }
        }
        return null;
    }
}
