// Stands in for the meeting SDK's message row MMMessageSystemTimeView (com.belrozo.videobox.view.mm.MMMessageSystemTimeView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageSystemTimeView extends AbsMessageView {

    public MMMessageSystemTimeView(Context context) {
        super(context);
    }
}
