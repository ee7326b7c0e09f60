// Stands in for the meeting SDK's message row MMMessageRemoveHistory (com.belrozo.videobox.view.mm.MMMessageRemoveHistory), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

/** The row that tells how long messages are kept: a plain row (AbsMessageView) showing that text. */
public class MMMessageRemoveHistory extends AbsMessageView {

    public MMMessageRemoveHistory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMessage(String message) {
        textView.setText(message);
    }
}
