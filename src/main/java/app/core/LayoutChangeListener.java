/*
 * Global layout listener that calls requestLayout on Q0 only when the top or the width of k0 has
 * changed since the last pass.
 */
package app.core;

import android.view.ViewTreeObserver;

import com.belrozo.videobox.ConfActivityNormal;

public class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Both start at 0, so a first pass with k0 at top 0 and width 0 requests nothing.
     */
    public int lastTop = 0;
    public int lastWidth = 0;
    public final ConfActivityNormal activity;

    public LayoutChangeListener(ConfActivityNormal activity2) {
        this.activity = activity2;
    }

    @Override
    public void onGlobalLayout() {
        int top = this.activity.k0.getTop();
        int width = this.activity.k0.getWidth();
        if (top != this.lastTop || width != this.lastWidth) {
            this.lastTop = top;
            this.lastWidth = width;
            this.activity.Q0.requestLayout();
        }
    }
}
