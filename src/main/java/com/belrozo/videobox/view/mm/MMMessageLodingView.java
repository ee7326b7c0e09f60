/*
 * A message-list row that shows only the load-more footer, inflated and made visible when the row
 * is built; binding a message item changes nothing.
 */
package com.belrozo.videobox.view.mm;

import app.chat.view.message.list.MessageItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alririx.lawyerapp.R;

public class MMMessageLodingView extends AbsMessageView {

    public MMMessageLodingView(Context context) {
        super(context);
        init();
    }

    public MMMessageLodingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.zm_list_load_more_footer, this);
        findViewById(R.id.panelLoadMoreView).setVisibility(VISIBLE);
    }

    /**
     * Ignores the item, so the row looks the same at every position.
     */
    @Override
    public void setMessageItem(MessageItem messageItem) {
    }

}
