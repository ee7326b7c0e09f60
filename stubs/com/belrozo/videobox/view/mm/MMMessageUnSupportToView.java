// Stands in for the meeting SDK's message row MMMessageUnSupportToView (com.belrozo.videobox.view.mm.MMMessageUnSupportToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageUnSupportToView extends AbsMessageView {

    public MMMessageUnSupportToView(Context context) {
        super(context);
    }
}
