/*
 * Models one contact as a favorites-list entry and binds it onto a list row. The constructor
 * builds displayName from the contact's first and last names, clears it when it equals the email,
 * and stores a sort key made from the name or, when StringUtil.m holds for the name, from the
 * email. getView reuses a FavoriteItemView when one is passed in, links the row back to this
 * entry, then fills the title, subtitle and picture. When contact is null, as after the
 * no-argument constructor, the accessors return empty text or null instead of failing.
 */
package app.conf.more;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.ptapp.FavoriteMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomContact;
import com.belrozo.videobox.view.FavoriteItemView;

import java.io.Serializable;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.SortUtil;
import us.zoom.androidlib.util.StringUtil;

public class FavoriteEntry implements Serializable {
    public String displayName = "";
    public ZoomContact contact;
    public String sortKey = "";

    public View getView(Context ctx, View convertView) {
        FavoriteItemView itemView;
        if (convertView instanceof FavoriteItemView) {
            itemView = (FavoriteItemView) convertView;
        } else {
            itemView = new FavoriteItemView(ctx);
        }
        // The row keeps a reference to this entry, and the email and picture lookups below go
        // through that reference.
        itemView.a = this;
        String displayName = this.displayName;
        String subtitle;

        // When StringUtil.m holds for the name, the email moves up to the title and there is no
        // subtitle; otherwise the email becomes the subtitle.
        if (StringUtil.m(displayName)) {
            displayName = itemView.a.getEmail();
            subtitle = null;
        } else {
            subtitle = itemView.a.getEmail();
        }

        itemView.b(subtitle);
        TextView nmTxtView = itemView.b;
        // If the row has no title view, no title is set; a null name also leaves the old text in
        // place.
        if (nmTxtView != null) {
            if (displayName != null) {
                nmTxtView.setText(displayName);
            }
        }

        String picturePath = itemView.a.getPicturePath();
        itemView.d.d(picturePath);
        return itemView;
    }

    public FavoriteEntry(ZoomContact contact) {
        this.contact = contact;
        String nickName = StringUtil.i(contact.getFirstName(), this.contact.getLastName(),
                PTApp.getInstance().getRegionCodeForNameFormating());
        // A contact whose formatted name is just its email gets an empty display name, so getView
        // does not show the email twice.
        if (nickName.equals(this.getEmail())) {
            nickName = "";
        }
        displayName = nickName;
        String sortKey = StringUtil.m(displayName) ? this.getEmail() : displayName;
        this.sortKey = SortUtil.b(sortKey, CompatUtils.a());
    }

    /**
     * Leaves contact null, so getEmail and getUserId return "" and getPicturePath returns null.
     */
    public FavoriteEntry() {
    }

    public String getPicturePath() {
        if (contact == null) {
            return null;
        }
        // Any Exception or UnsatisfiedLinkError raised by the native-backed app objects is
        // swallowed and reported as no picture (null).
        try {
            PTApp ptApp = PTApp.getInstance();
            FavoriteMgr favMgr = ptApp.getFavoriteMgr();
            return favMgr == null ? null : favMgr.getLocalPicturePath(contact.getEmail());
        } catch (UnsatisfiedLinkError | Exception ignored) {
        }
        return null;
    }

    public String getEmail() {
        if (contact == null) {
            return "";
        }
        return contact.getEmail();
    }

    public String getUserId() {
        if (contact == null) {
            return "";
        }
        return contact.getUserID();
    }
}
