// Stands in for the meeting SDK's message row MMMessageBlewNewMsgView (com.belrozo.videobox.view.mm.MMMessageBlewNewMsgView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

/** The mark above the messages not yet read when the chat opened. */
public class MMMessageBlewNewMsgView extends AbsMessageView {

    public MMMessageBlewNewMsgView(Context context) {
        super(context);
        // The mark is no message: a long press on it offers no message menu.
        setOnLongClickListener(null);
    }

    @Override
    public void setMessageItem(app.chat.view.message.list.MessageItem item) {
        super.setMessageItem(item);
        textView.setText(com.alririx.lawyerapp.R.string.zm_lbl_new_messages_w12);
    }
}
