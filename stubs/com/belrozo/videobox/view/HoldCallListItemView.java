// Stands in for the meeting SDK's held-call row (com.belrozo.videobox.view.HoldCallListItemView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.conf.more.ItemRenderer;
import lib.ui.common.dialog.CallEntry;

/**
 * A row of the held-call list: the caller, the call's state, the caller's presence and an action
 * button (c). e is the call shown, f the list's listener.
 */
public class HoldCallListItemView extends LinearLayout {

    public final ImageView c;
    public CallEntry e;
    public ItemRenderer.Listener f;
    private final TextView label;
    private final TextView subLabel;

    public HoldCallListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        label = new TextView(context);
        label.setTextColor(0xFF222222);
        subLabel = new TextView(context);
        subLabel.setTextColor(0xFF747487);
        texts.addView(label);
        texts.addView(subLabel);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        c = new ImageView(context);
        addView(c, new LayoutParams(pad * 3, pad * 3));
    }

    public void setTxtLabel(String text) {
        label.setText(text);
    }

    public void setTxtSubLabel(String text) {
        subLabel.setText(text);
    }

    /** The caller as a messenger contact, or null for a plain phone number. */
    public void setPresenceState(IMAddrBookItem item) {
        label.setContentDescription(item == null ? null : item.b);
    }
}
