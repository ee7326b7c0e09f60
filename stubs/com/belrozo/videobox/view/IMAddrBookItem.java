// Stands in for the meeting SDK's address-book entry (com.belrozo.videobox.view.IMAddrBookItem), which no registry serves.
package com.belrozo.videobox.view;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;

/** One contact as the contact lists and pickers pass it on: name (b), JID (h), e-mail (j). */
public class IMAddrBookItem implements Serializable {

    public String b;
    public String h;
    public String j;
    /** Department. */
    public String i;
    /** The key the contact sorts by (directory, quick-search index): the name, upper-cased. */
    public String c;
    /** Whether the contact is online. */
    public boolean k;
    /** The SIP number shown on the contact's row. */
    public String g;
    /** The SIP number searched and dialled by the dial pad: g without its spaces and dashes ("+8613700000001"). */
    public String y;
    /** Paths of the contact's pictures, the newest first. */
    public java.util.ArrayList<String> avatarPaths = new java.util.ArrayList<>();
    /** Phone numbers of the contact. */
    public java.util.ArrayList<String> phoneNumbers = new java.util.ArrayList<>();

    /** The entry of a messenger contact. */
    public static IMAddrBookItem e(ZoomBuddy buddy) {
        IMAddrBookItem item = new IMAddrBookItem();
        item.b = com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(buddy, null);
        item.h = buddy.getJid();
        item.j = buddy.getEmail();
        item.c = item.b == null ? "" : item.b.toUpperCase(java.util.Locale.ROOT);
        item.g = buddy.getPhoneNumber();
        item.y = item.g == null ? null : com.google.i18n.phonenumbers.PhoneNumberUtil.normalizeDiallableCharsOnly(item.g);
        return item;
    }

    /** How many phone numbers the contact has. */
    public int l() {
        return phoneNumbers.size();
    }

    /** Phone number i. */
    public String k(int i) {
        return phoneNumbers.get(i);
    }

    /** Sets the name shown for the contact. */
    public void s(String screenName) {
        this.b = screenName;
    }

    /** Phone number i, or null. */
    public String h(int index) {
        return index >= 0 && index < phoneNumbers.size() ? phoneNumbers.get(index) : null;
    }

    /** The department, "" when unknown. */
    public String n() {
        return i == null ? "" : i;
    }

    /** Whether the contact is pinned at the top of its group. */
    public boolean C;

    /** Invites the contact by e-mail to the messenger. */
    public void r(android.content.Context context) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO,
                android.net.Uri.parse("mailto:" + (j == null ? "" : j)));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whether the contact is a bot (u) and, for a bot, whether it has a page (D). */
    public boolean u;
    public boolean D;

    public static IMAddrBookItem fromZoomBuddy(ZoomBuddy buddy) {
        IMAddrBookItem item = e(buddy);
        if (buddy.getPhoneNumber() != null) {
            item.phoneNumbers.add(buddy.getPhoneNumber());
        }
        return item;
    }

    /** The newest picture of the contact, or null. */
    public String getAvatarPath(android.content.Context context) {
        return avatarPaths.isEmpty() ? null : avatarPaths.get(0);
    }

    /** Entries of the same JID are one contact (a group read again merges its rows by them). */
    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof IMAddrBookItem && h != null && h.equals(((IMAddrBookItem) o).h);
    }

    @Override
    public int hashCode() {
        return h == null ? System.identityHashCode(this) : h.hashCode();
    }
}
