// Stands in for the meeting SDK's message row MMGiphyToView (com.belrozo.videobox.view.mm.MMGiphyToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMGiphyToView extends AbsMessageView {

    public MMGiphyToView(Context context) {
        super(context);
    }
}
