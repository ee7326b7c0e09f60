/*
 * Wraps one address-book entry as a selectable contact row. The constructor copies identity fields
 * from the IMAddrBookItem into the inherited ContactBase fields. createView renders the row
 * through MMSelectContactsListItemView, using flags the caller supplies. The flag fields start
 * false, and the no-argument constructor leaves every inherited field at its default.
 */
package app.meeting.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.belrozo.videobox.util.MemCache;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMSelectContactsListItemView;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.SortUtil;

public class ContactItem extends ContactBase {

    public IMAddrBookItem addrBookItem;

    public boolean selected = false;
    public boolean enabled = false;
    public boolean checkDisabled = false;
    public boolean presenceVisible = false;
    public boolean visible = false;

    /**
     * avatarPath is set only when item.l() is positive; otherwise it keeps its default. recentKey
     * is the same value as jid. sortKey is derived from displayName with the locale returned by
     * CompatUtils.a().
     */
    public ContactItem(IMAddrBookItem item) {
        this.addrBookItem = item;
        if (item.l() > 0) {
            this.avatarPath = item.k(0);
        }
        item.h(0);
        this.jid = item.h;
        this.recentKey = this.jid;
        this.displayName = item.b;
        this.sortKey = SortUtil.b(this.displayName, CompatUtils.a());
        this.contactId = item.j;
        item.n();
        this.department = item.i;
    }

    public ContactItem() {
    }

    /**
     * Reuses the given view only if it is already an MMSelectContactsListItemView. The check-box
     * visibility and presence come from the caller, but checkDisabled is taken from this item and
     * is applied after the e(...) bind.
     */
    public View createView(Context context, View view, boolean checkVisible, boolean showPresence, MemCache<String, Bitmap> memCache, boolean showAvatar, boolean showSelected, boolean everyoneChecked) {
        MMSelectContactsListItemView itemView;
        if (view instanceof MMSelectContactsListItemView) {
            itemView = (MMSelectContactsListItemView) view;
        } else {
            itemView = new MMSelectContactsListItemView(context);
        }
        itemView.setCheckVisible(checkVisible);
        itemView.e(this, memCache, showAvatar, showSelected, everyoneChecked);
        itemView.setCheckDisabled(this.checkDisabled);
        itemView.setShowPresence(showPresence);
        return itemView;
    }
}
