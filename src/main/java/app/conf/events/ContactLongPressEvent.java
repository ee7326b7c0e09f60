package app.conf.events;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * A long press on a contact row of the directory, with the group it was listed in. Posted on the EventBus.
 */
public class ContactLongPressEvent {
    public final IMAddrBookItem contact;
    public final MMZoomBuddyGroup group;

    public ContactLongPressEvent(IMAddrBookItem contact, MMZoomBuddyGroup group) {
        this.contact = contact;
        this.group = group;
    }
}
