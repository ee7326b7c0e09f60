/*
 * Measures the cover's views, stores the results on the ListCoverView, and then calls
 * ListCoverView.a(listCover, true). It reads sizes and window positions, so it gives meaningful
 * values only when run after layout, since views report zero height before then.
 */
package app.sip.dialog;

import android.view.ViewGroup;

import com.belrozo.videobox.view.sip.ListCoverView;

public class ListCoverLayoutTask implements Runnable {
    public final ListCoverView listCover;

    public ListCoverLayoutTask(ListCoverView listCover) {
        this.listCover = listCover;
    }

    @Override
    public void run() {
        ListCoverView listCover = this.listCover;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)listCover.a_5.getLayoutParams();
        // Stores a_5's top margin in m. a_5 must use margin layout params, or the cast throws
        // ClassCastException.
        listCover.m = lp.topMargin;
        ListCoverView listCover1 = this.listCover;
        int[] location1 = new int[2];
        listCover1.a_5.getLocationInWindow(location1) ;
        int[] location2 = new int[2];
        listCover1.b.getLocationInWindow(location2);
        // vertical offset of the item relative to the list in window coordinates
        listCover1.n = location1[1] - location2[1];
        int lheight = listCover.a_5.getHeight();
        int vtop = listCover.d.getTop();
        // A negative top for d is clamped to 0, both in the local value and on the view itself.
        if(  vtop< 0 ) {
            vtop = 0;
            listCover.d.setTop(0);
        }
        // e becomes i minus the part of a_5's height that lies below d's top. For example, i 800,
        // height 300 and top 50 give 800 - (300 - 50) = 550.
        listCover.e = listCover.i - (lheight - vtop) ;
        ListCoverView.a(listCover, true);
    }
}
