// Stands in for the meeting SDK's message row MMMessageCodeSnippetToView (com.belrozo.videobox.view.mm.MMMessageCodeSnippetToView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

import com.belrozo.videobox.view.ZMCodeView;

import app.chat.view.message.list.MessageItem;

/** A sent code snippet: the plain message row (AbsMessageView), with the snippet shown as a page (codeView). */
public class MMMessageCodeSnippetToView extends AbsMessageView {

    public final ZMCodeView codeView;

    public MMMessageCodeSnippetToView(Context context) {
        super(context);
        codeView = new ZMCodeView(context);
        addView(codeView);
    }

    @Override
    public void setMessageItem(MessageItem item) {
        super.setMessageItem(item);
        codeView.setCode(item.body == null ? "" : item.body.toString());
    }
}
