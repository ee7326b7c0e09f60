// Stands in for the meeting SDK's expanding list cover (com.belrozo.videobox.view.sip.ListCoverView), which no registry serves.
package com.belrozo.videobox.view.sip;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.sip.dialog.ListCoverAnimatorListener;
import app.sip.dialog.ListCoverBoundsEvaluator;
import app.sip.dialog.ListCoverLayoutTask;

/**
 * A panel laid over a list (b) that opens from one of its rows (d) to the list's full height (i),
 * carrying its content (a_5). ListCoverLayoutTask measures once laid out and starts the opening; the
 * bounds move through ListCoverBoundsEvaluator; when done f() tells the listener o.
 */
public class ListCoverView extends FrameLayout {

    public View a_5;
    public View b;
    public View d;
    /** Where the opening starts, measured by ListCoverLayoutTask. */
    public int e;
    /** Whether the lists hide their scroll bars while the cover opens. */
    public boolean h;
    public int i;
    /** The content's top margin as laid out, and its offset from the list's top. */
    public int m;
    public int n;
    public d_2 o;
    public boolean expanded;
    public ValueAnimator animator;

    /** Told when the cover has opened. */
    public interface d_2 {
        void a(ListCoverView cover);
    }

    /** The cover's top (a), height (b) and content margin (c). */
    public class b_2 {
        public int a;
        public int b;
        public int c;

        public b_2(b_2 from) {
            if (from != null) {
                a = from.a;
                b = from.b;
                c = from.c;
            }
        }
    }

    public ListCoverView(Context context, View content) {
        super(context);
        a_5 = content;
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /** Opens the cover over list from row, once both are laid out. */
    public void open(View list, View row) {
        // The layout step measures from the list's top, so the cover takes the list's top as its own origin.
        int[] listAt = new int[2];
        int[] parentAt = new int[2];
        list.getLocationInWindow(listAt);
        ((View) getParent()).getLocationInWindow(parentAt);
        setTranslationY(listAt[1] - parentAt[1]);
        b = list;
        d = row;
        i = list.getHeight();
        expanded = false;
        setVisibility(VISIBLE);
        post(new ListCoverLayoutTask(this));
    }

    /** Closes the cover at once. */
    public void close() {
        if (animator != null) {
            animator.cancel();
        }
        expanded = false;
        setVisibility(GONE);
    }

    /** Runs the opening from the row's place (e) to the whole list, animated or in one step. */
    public static void a(final ListCoverView cover, boolean animate) {
        b_2 from = cover.new b_2(null);
        from.a = cover.e;
        from.b = cover.d.getHeight();
        from.c = cover.n;
        b_2 to = cover.new b_2(null);
        to.b = cover.i;
        to.c = cover.m;
        cover.animator = ValueAnimator.ofObject(new ListCoverBoundsEvaluator(cover), from, to);
        cover.animator.setDuration(animate ? 300L : 0L);
        cover.animator.addUpdateListener(animation -> cover.apply((b_2) animation.getAnimatedValue()));
        cover.animator.addListener(new ListCoverAnimatorListener(cover));
        cover.animator.start();
    }

    private void apply(b_2 bounds) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        lp.topMargin = bounds.a;
        lp.height = bounds.b;
        ((MarginLayoutParams) a_5.getLayoutParams()).topMargin = bounds.c;
        requestLayout();
    }

    /** The opening has ended. */
    public void f() {
        expanded = true;
        if (o != null) {
            o.a(this);
        }
    }
}
