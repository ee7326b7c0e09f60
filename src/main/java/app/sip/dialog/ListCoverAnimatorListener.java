/*
 * Listens to a ListCoverView animation. At the start, if the cover's listener is set and its h
 * flag is true, the vertical scroll bars of that page's primary and secondary lists are turned
 * off. At the end, the cover's f is called.
 */
package app.sip.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.belrozo.videobox.view.sip.ListCoverView;

public class ListCoverAnimatorListener extends AnimatorListenerAdapter {
    public final ListCoverView listCover;

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        listCover.f();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        ListCoverView.d_2 listener = this.listCover.o;
        if(listener != null) {
            // The cast assumes any listener set on the cover is a ListCoverPage.CoverListener; any
            // other type throws ClassCastException.
            ListCoverPage.CoverListener scrollBarOwner = (ListCoverPage.CoverListener)listener;
            if(this.listCover.h) {
                scrollBarOwner.page.primaryListView.setVerticalScrollBarEnabled(false);
                scrollBarOwner.page.secondaryListView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    public ListCoverAnimatorListener(ListCoverView listCover) {
        this.listCover = listCover;
    }
}
