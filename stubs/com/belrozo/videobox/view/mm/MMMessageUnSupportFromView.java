// Stands in for the meeting SDK's message row MMMessageUnSupportFromView (com.belrozo.videobox.view.mm.MMMessageUnSupportFromView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageUnSupportFromView extends AbsMessageView {

    public MMMessageUnSupportFromView(Context context) {
        super(context);
    }
}
