// Stands in for the meeting SDK's address-book row (com.belrozo.videobox.view.IMAddrBookItemView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import app.conf.more.BuddyRefreshTask;

/**
 * One address-book contact (b): picture and name. A contact that is also a messenger buddy is
 * refreshed from the messenger once the row is shown.
 */
public class IMAddrBookItemView extends LinearLayout {
    public IMAddrBookItem b;
    public final AvatarView avatar;
    public final TextView name;

    public IMAddrBookItemView(Context context) {
        super(context);
        avatar = new AvatarView(context);
        name = new TextView(context);
        addView(avatar);
        addView(name);
    }

    /** Shows the contact and its picture (the default one without); a messenger buddy is refreshed from the messenger later. */
    public void d(IMAddrBookItem item, boolean showPresence, boolean showName, boolean checkable, boolean checked) {
        b = item;
        name.setText(item == null ? "" : item.b);
        avatar.setAvatar(item == null ? null : item.getAvatarPath(getContext()));
        if (item != null && item.h != null && PTApp.getInstance().getZoomMessenger().getBuddyWithJID(item.h) != null) {
            post(new BuddyRefreshTask(this, item, getContext()));
        }
    }

    /** Shows the contact and its picture as the messenger knows them now. */
    public void b(IMAddrBookItem item, ZoomBuddy buddy, Context context, boolean animate) {
        b = item;
        name.setText(com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(buddy, item));
        avatar.setAvatar(buddy.getLocalPicturePath());
    }
}
