// Stands in for the meeting SDK's contact row (com.belrozo.videobox.view.IMBuddyItemView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.conf.more.BuddyListItem;

/** One contact: picture, name and the count of unread messages (hidden at 0). */
public class IMBuddyItemView extends LinearLayout {
    public BuddyListItem item;
    public final AvatarView avatar;
    public final TextView name;
    public final TextView unread;

    public IMBuddyItemView(Context context) {
        super(context);
        avatar = new AvatarView(context);
        name = new TextView(context);
        unread = new TextView(context);
        addView(avatar);
        // The name takes the room the count leaves: a long one wraps rather than push the count out of the row.
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(unread);
    }

    public void setBuddyListItem(BuddyListItem item) {
        this.item = item;
        avatar.d(item.picturePath);
        name.setText(item.screenName);
        unread.setText(String.valueOf(item.unreadCount));
        unread.setVisibility(item.unreadCount > 0 ? VISIBLE : GONE);
    }
}
