// Stands in for the meeting SDK's message row MMMessageCallToView (com.belrozo.videobox.view.mm.MMMessageCallToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageCallToView extends AbsMessageView {

    public MMMessageCallToView(Context context) {
        super(context);
    }
}
