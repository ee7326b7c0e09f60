// Stands in for the meeting SDK's message row MMMessageSystemView (com.belrozo.videobox.view.mm.MMMessageSystemView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageSystemView extends AbsMessageView {

    public MMMessageSystemView(Context context) {
        super(context);
    }
}
