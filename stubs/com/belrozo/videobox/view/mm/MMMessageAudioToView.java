// Stands in for the meeting SDK's message row MMMessageAudioToView (com.belrozo.videobox.view.mm.MMMessageAudioToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageAudioToView extends AbsMessageView {

    public MMMessageAudioToView(Context context) {
        super(context);
    }
}
