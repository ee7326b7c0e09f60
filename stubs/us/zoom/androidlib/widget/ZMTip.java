// Stands in for the meeting SDK's anchored tip view (us.zoom.androidlib.widget.ZMTip), which no registry serves.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A rounded, bordered box that a ZMTipLayer places next to its anchor view: a is the anchor, u the
 * side the tip takes (1 below the anchor, 2 right of it, 3 above it, 4 left of it, else centred),
 * r the arrow alignment (3: the anchor's centre sits t px from the tip's right edge; else centred).
 */
public class ZMTip extends LinearLayout {

    public View a;
    public int u;
    public int r = -1;
    public int t;

    /** White unless the tip asks for another: a tip is never see-through. */
    private int backgroundColor = 0xFFFFFFFF;
    private int borderColor;
    private int cornerArcSize;
    private float shadowRadius;
    private int shadowColor;

    public ZMTip(Context context) {
        super(context);
        setOrientation(VERTICAL);
        updateBackground();
    }

    /** A touch on the tip (its title, its margins) stays with it, not reaching the video or a control under it. */
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        return true;
    }

    /** Anchors the tip to a view on the given side and lays it out again. */
    public void c(View anchor, int arrowDirection) {
        a = anchor;
        u = arrowDirection;
        f();
    }

    /** Lays the tip out again after its anchor or side changed. */
    public void f() {
        requestLayout();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        updateBackground();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        updateBackground();
    }

    public void setCornerArcSize(int size) {
        cornerArcSize = size;
        updateBackground();
    }

    /** The shadow: its radius, offset and colour. */
    public void e(float radius, int dx, int dy, int color) {
        shadowRadius = radius;
        shadowColor = color;
        setElevation(radius);
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        shape.setCornerRadius(cornerArcSize);
        shape.setStroke(shadowRadius > 0 ? 2 : 1, borderColor != 0 ? borderColor : shadowColor);
        setBackground(shape);
    }
}
