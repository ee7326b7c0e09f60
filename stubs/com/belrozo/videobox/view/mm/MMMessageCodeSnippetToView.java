// Stands in for the meeting SDK's message row MMMessageCodeSnippetToView (com.belrozo.videobox.view.mm.MMMessageCodeSnippetToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** A plain message row (AbsMessageView): sender, text and status. */
public class MMMessageCodeSnippetToView extends AbsMessageView {

    public MMMessageCodeSnippetToView(Context context) {
        super(context);
    }
}
