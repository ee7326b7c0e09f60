package app.conf.events;

import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * A tap on a contact row of the directory. Posted on the EventBus.
 */
public class ContactSelectedEvent {
    public final IMAddrBookItem contact;

    public ContactSelectedEvent(IMAddrBookItem contact) {
        this.contact = contact;
    }
}
