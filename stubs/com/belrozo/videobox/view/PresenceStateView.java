// Stands in for the meeting SDK's presence dot (com.belrozo.videobox.view.PresenceStateView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** A dot: green while the contact is online, grey when not. */
public class PresenceStateView extends ImageView {

    public PresenceStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(IMAddrBookItem item) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(item != null && item.k ? 0xFF2E7D32 : 0xFF9E9E9E);
        dot.setSize(24, 24);
        setImageDrawable(dot);
        setContentDescription(item != null && item.k ? "online" : "offline");
    }
}
