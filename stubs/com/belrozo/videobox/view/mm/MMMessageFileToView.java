// Stands in for the meeting SDK's message row MMMessageFileToView (com.belrozo.videobox.view.mm.MMMessageFileToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageFileToView extends AbsMessageView {

    public MMMessageFileToView(Context context) {
        super(context);
    }
}
