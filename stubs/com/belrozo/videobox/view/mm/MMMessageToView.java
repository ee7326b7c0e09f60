// Stands in for the meeting SDK's message row MMMessageToView (com.belrozo.videobox.view.mm.MMMessageToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageToView extends AbsMessageView {

    public MMMessageToView(Context context) {
        super(context);
    }
}
