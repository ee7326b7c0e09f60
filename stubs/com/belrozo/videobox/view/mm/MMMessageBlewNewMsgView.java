// Stands in for the meeting SDK's message row MMMessageBlewNewMsgView (com.belrozo.videobox.view.mm.MMMessageBlewNewMsgView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageBlewNewMsgView extends AbsMessageView {

    public MMMessageBlewNewMsgView(Context context) {
        super(context);
    }
}
