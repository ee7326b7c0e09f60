/*
 * List entry for the invite screen, built from one of three sources: a buddy protobuf item, an
 * address book item or a ZoomContact, each filling the inherited id, name, sort key and picture
 * fields in its own way. fromAddressBook starts true and only the ZoomContact constructor sets it
 * false. createView binds this item into an InviteBuddyItemView, reusing a recycled one when
 * offered.
 */
package app.conf.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.ZoomContact;
import com.belrozo.videobox.ptapp.delegate.PTAppDelegation;
import com.belrozo.videobox.util.MemCache;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.InviteBuddyItemView;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.SortUtil;
import us.zoom.androidlib.util.StringUtil;

public class InviteBuddyListItem extends BuddyListItem {
    public IMAddrBookItem addrBookItem;
    public boolean fromAddressBook = true;
    public boolean selected = false;

    public boolean hasAddrBookItem() {
        return this.addrBookItem != null;
    }

    public InviteBuddyListItem(PTAppProtos.BuddyItem info) {
        super(info, 0);
    }

    public InviteBuddyListItem(IMAddrBookItem abItem) {
        this.addrBookItem = abItem;
        // A null address book item leaves the inherited fields as the superclass constructor left
        // them.
        if (this.addrBookItem != null) {
            this.fromAddressBook = true;
            // The jid is the text form of the address book item's h value.
            this.jid = String.valueOf(this.addrBookItem.h);
            this.screenName = this.addrBookItem.b;
            this.sortKey = SortUtil.b(this.screenName, CompatUtils.a());
            this.pictureUrl = this.addrBookItem.j;
            // Kept before reading i, so picturePath is taken only after n() has been called on the
            // item.
            this.addrBookItem.n();
            this.picturePath = this.addrBookItem.i;
        }
    }

    public InviteBuddyListItem(ZoomContact zoomContact) {
        this.fromAddressBook = false;
        this.jid = zoomContact.getUserID();
        // The display name is formatted from first and last name using the region code PTApp
        // reports.
        this.screenName = StringUtil.i(zoomContact.getFirstName(), zoomContact.getLastName(), PTApp.getInstance().getRegionCodeForNameFormating());
        // pictureUrl holds the contact's email, and picturePath is the local picture the favorite
        // manager returns for that email.
        this.pictureUrl = zoomContact.getEmail();
        this.picturePath = PTAppDelegation.getInstance().getFavoriteMgr().getLocalPicturePath(this.pictureUrl);
        // When the formatted name equals the email, the name is cleared so the entry does not
        // repeat the email as its name.
        if (this.screenName.equals(this.pictureUrl)) {
            this.screenName = "";
        }
        // The sort key uses pictureUrl when StringUtil.m holds for the name, and the name
        // otherwise.
        this.sortKey = SortUtil.b(StringUtil.m(this.screenName) ? this.pictureUrl : this.screenName, CompatUtils.a());
    }

    public InviteBuddyListItem() {
    }

    @Override
    public View createView(Context context, View convertView, MemCache<String, Bitmap> photoCache, boolean showPinyin) {
        InviteBuddyItemView itemView;
        // A recycled InviteBuddyItemView is rebound; any other convertView, null included, is
        // replaced by a new view.
        if (convertView instanceof InviteBuddyItemView) {
            itemView = (InviteBuddyItemView) convertView;
        } else {
            itemView = new InviteBuddyItemView(context);
        }
        itemView.f(this, photoCache, showPinyin);
        return itemView;
    }
}
