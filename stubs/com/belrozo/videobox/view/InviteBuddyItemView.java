// Stands in for the meeting SDK's invite-picker row (com.belrozo.videobox.view.InviteBuddyItemView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.util.MemCache;

import app.conf.more.InviteBuddyItem;
import app.conf.more.InviteBuddyListItem;
import app.conf.more.ViewRefreshTask;

/**
 * One contact that can be invited (a): picture, name, e-mail and a check mark. A picker row is
 * drawn again once laid out, unless it was bound to another contact meanwhile.
 */
public class InviteBuddyItemView extends LinearLayout {
    public InviteBuddyListItem a;
    public final AvatarView avatar;
    public final TextView name;
    public final TextView email;
    public final CheckedTextView check;

    public InviteBuddyItemView(Context context) {
        super(context);
        avatar = new AvatarView(context);
        name = new TextView(context);
        email = new TextView(context);
        check = new CheckedTextView(context);
        check.setCheckMarkDrawable(com.alririx.lawyerapp.R.drawable.zm_check_mark);
        addView(avatar);
        addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(email, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(check);
    }

    /** Binds the row to the item. */
    public void f(InviteBuddyListItem item, MemCache<String, Bitmap> cache, boolean roomMessageOnly) {
        a = item;
        d(item, getContext(), roomMessageOnly, cache);
        if (item instanceof InviteBuddyItem) {
            post(new ViewRefreshTask(this, (InviteBuddyItem) item, getContext(), cache));
        }
    }

    /** Draws the item and its picture (the default one without). */
    public void d(InviteBuddyListItem item, Context context, boolean roomMessageOnly, MemCache cache) {
        name.setText(item.screenName);
        email.setText(item.pictureUrl);
        check.setChecked(item.selected);
        // A messenger contact's picture is the one on this device, as the directory and chat rows show it.
        com.belrozo.videobox.ptapp.mm.ZoomBuddy buddy = com.belrozo.videobox.ptapp.PTApp.getInstance().getZoomMessenger().getBuddyWithJID(item.jid);
        avatar.d(buddy != null ? buddy.getLocalPicturePath() : item.picturePath);
    }
}
