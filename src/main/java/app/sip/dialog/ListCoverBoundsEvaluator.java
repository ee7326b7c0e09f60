/*
 * Interpolates between two ListCoverView.b_2 bounds for an animator. A fresh b_2 is built for
 * every frame, so the start and end objects are never modified.
 */
package app.sip.dialog;

import android.animation.TypeEvaluator;

import com.belrozo.videobox.view.sip.ListCoverView;

public class ListCoverBoundsEvaluator implements TypeEvaluator {
    public final ListCoverView listCover;

    public ListCoverBoundsEvaluator(ListCoverView listCover) {
        this.listCover = listCover;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        ListCoverView.b_2 startBounds = (ListCoverView.b_2)startValue;
        ListCoverView.b_2 endBounds = (ListCoverView.b_2)endValue;
        ListCoverView.b_2 currentBounds;
        ListCoverView  listCover = this.listCover;
        currentBounds =listCover.new b_2(null);
        // Each of the fields b, a and c moves linearly and is truncated to int. For example, a
        // start of 100, an end of 300 and a fraction of 0.25 give 100 + 0.25 * 200 = 150.
        currentBounds.b = (int)(startBounds.b + fraction * (endBounds.b - startBounds.b));
        currentBounds.a =(int)(startBounds.a + fraction * (endBounds.a - startBounds.a));
        int val = (int)(startBounds.c + fraction * (endBounds.c - startBounds.c));
        currentBounds.c = val;
        Math.min(0, val - listCover.m);
        return currentBounds;
    }
}
