// Stands in for the meeting SDK's message row MMMessageFileToView (com.belrozo.videobox.view.mm.MMMessageFileToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.Button;

import com.alririx.lawyerapp.R;

import app.chat.view.message.list.MessageItem;
import app.chat.view.message.list.MessageListController;

/** A file message's row (AbsMessageView): sender, the file's name (its text) and status, and Cancel while its transfer runs. */
public class MMMessageFileToView extends AbsMessageView {

    private final Button cancel;

    public MMMessageFileToView(Context context) {
        super(context);
        cancel = new Button(context);
        cancel.setId(R.id.btnCancel);
        cancel.setText(R.string.zm_btn_cancel);
        cancel.setOnClickListener(view -> ((MessageListController) getOnClickCancelListenter()).onClickCancel(o));
        addView(cancel);
    }

    @Override
    public void setMessageItem(MessageItem item) {
        super.setMessageItem(item);
        int state = item.fileTransferInfo == null ? 0 : item.fileTransferInfo.state;
        cancel.setVisibility(state == 1 || state == 10 ? VISIBLE : GONE);
    }
}
