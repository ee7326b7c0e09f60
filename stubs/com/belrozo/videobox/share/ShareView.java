// Stands in for the meeting SDK's share view (com.belrozo.videobox.share.ShareView), which no registry serves.
package com.belrozo.videobox.share;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view that shows what this device shares (an image, a web page, a whiteboard) with the
 * annotation layer over it. The annotation layer draws nothing: it counts how often it was resized.
 */
public class ShareView extends FrameLayout {

    /** The annotation layer over the shared content. */
    public static class AnnotateView {
        public int sizeChanges;

        public void onAnnotateViewSizeChanged() {
            sizeChanges++;
        }
    }

    public final Context a;
    /** The container of the shared content, and the content shown in it. */
    public final FrameLayout e;
    public View g;
    public final AnnotateView h = new AnnotateView();
    /** m: a whiteboard is shown; r: a web page is shown; o: the web page's address. */
    public boolean m, r;
    public Object o;

    public ShareView(Context context) {
        super(context);
        a = context;
        e = new FrameLayout(context);
        addView(e);
    }
}
