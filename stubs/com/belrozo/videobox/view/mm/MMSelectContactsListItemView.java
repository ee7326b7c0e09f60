// Stands in for the meeting SDK's contact-picker row view (com.belrozo.videobox.view.mm.MMSelectContactsListItemView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.util.MemCache;
import com.belrozo.videobox.view.AvatarView;

import app.meeting.contacts.AvatarLoadTask;
import app.meeting.contacts.AvatarRenderer;
import app.meeting.contacts.ContactItem;

/**
 * One contact of the picker: picture, name, a description line and a check box.
 */
public class MMSelectContactsListItemView extends LinearLayout {

    public final AvatarView avatarView;
    public final TextView nameView;
    public final TextView descView;
    public final CheckBox checkBox;
    public boolean showPresence = true;

    public MMSelectContactsListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        avatarView = new AvatarView(context);
        addView(avatarView, new LayoutParams(size, size));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        descView = new TextView(context);
        texts.addView(nameView);
        texts.addView(descView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        // A focusable box in a list row keeps the row's tap from the list: the row ticks it.
        checkBox.setFocusable(false);
        addView(checkBox);
    }

    /** Shows the contact; its picture is drawn after layout, unless the row is reused meanwhile. */
    public void e(ContactItem item, MemCache cache, boolean showAvatar, boolean showSelected, boolean everyoneChecked) {
        setScreenName(item.displayName);
        setContactsDesc(item.department);
        avatarView.setVisibility(showAvatar ? VISIBLE : GONE);
        if (showAvatar) {
            AvatarRenderer renderer = new AvatarRenderer(item.avatarPath);
            avatarView.setTag(renderer);
            avatarView.post(new AvatarLoadTask(renderer, avatarView, getContext(), cache));
        }
        f(item, everyoneChecked || (showSelected && item.selected));
    }

    /** Ticks or clears the check box. */
    public void f(ContactItem item, boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setScreenName(String name) {
        nameView.setText(name);
    }

    public void setContactsDesc(String desc) {
        descView.setText(desc);
    }

    public void setAvatar(int resId) {
        avatarView.setAvatar(resId);
    }

    public void setCheckVisible(boolean visible) {
        checkBox.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCheckDisabled(boolean disabled) {
        checkBox.setEnabled(!disabled);
    }

    public void setShowPresence(boolean show) {
        showPresence = show;
    }

    public void setHidePresencePanel(boolean hide) {
        showPresence = !hide;
    }
}
