// Stands in for the meeting SDK's message row MMMessageLinkPreviewToView (com.belrozo.videobox.view.mm.MMMessageLinkPreviewToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageLinkPreviewToView extends AbsMessageView {

    public MMMessageLinkPreviewToView(Context context) {
        super(context);
    }
}
