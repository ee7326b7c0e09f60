// Stands in for the meeting SDK's message row MMMessagePicToView (com.belrozo.videobox.view.mm.MMMessagePicToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessagePicToView extends AbsMessageView {

    public MMMessagePicToView(Context context) {
        super(context);
    }
}
