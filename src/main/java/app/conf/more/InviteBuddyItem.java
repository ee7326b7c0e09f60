package app.conf.more;

import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * A row of the invite picker: the invite entry under the names the picker reads, id (the JID),
 * name and e-mail.
 */
public class InviteBuddyItem extends InviteBuddyListItem {
    public final String id;
    public final String name;
    public final String email;

    public InviteBuddyItem(IMAddrBookItem contact) {
        super(contact);
        id = jid;
        name = screenName;
        email = pictureUrl;
    }
}
