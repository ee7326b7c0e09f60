// Stands in for the meeting SDK's message row MMMessageSystemTimeView (com.belrozo.videobox.view.mm.MMMessageSystemTimeView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

import app.meeting.contacts.ChatMessage;
import app.meeting.contacts.MMMessageItem;
import us.zoom.androidlib.util.TimeUtil;

/** A time header of the message list: when the messages under it were sent. */
public class MMMessageSystemTimeView extends AbsMessageView {

    public MMMessageSystemTimeView(Context context) {
        super(context);
        // A time header is no message: a long press on it offers no message menu.
        setOnLongClickListener(null);
    }

    @Override
    public void setMessageItem(MMMessageItem item) {
        super.setMessageItem(item);
        textView.setText(TimeUtil.d(getContext(), ((ChatMessage) item).timestamp));
    }
}
