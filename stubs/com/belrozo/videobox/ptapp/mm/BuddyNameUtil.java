// Stands in for the meeting SDK's contact-name helper (com.belrozo.videobox.ptapp.mm.BuddyNameUtil), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.view.IMAddrBookItem;

/** The name a contact is shown under. */
public class BuddyNameUtil {

    /**
     * The contact's name, else its e-mail, else the name of its address-book entry; "" for no
     * contact.
     */
    public static String getBuddyDisplayName(ZoomBuddy buddy, IMAddrBookItem item) {
        if (buddy != null && buddy.getScreenName() != null && !buddy.getScreenName().isEmpty()) {
            return buddy.getScreenName();
        }
        if (buddy != null && buddy.getEmail() != null && !buddy.getEmail().isEmpty()) {
            return buddy.getEmail();
        }
        return item != null && item.b != null ? item.b : "";
    }

    /** The name shown for a contact or for the user: the screen name, else the e-mail. */
    public static String getMyDisplayName(ZoomBuddy buddy) {
        return getBuddyDisplayName(buddy, null);
    }
}
