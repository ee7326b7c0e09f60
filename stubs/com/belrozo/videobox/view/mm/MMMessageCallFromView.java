// Stands in for the meeting SDK's message row MMMessageCallFromView (com.belrozo.videobox.view.mm.MMMessageCallFromView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageCallFromView extends AbsMessageView {

    public MMMessageCallFromView(Context context) {
        super(context);
    }
}
