/*
 * Wraps a ContactItem as a ContextBaseItem built from the given context and keeps it in
 * itemBinder.
 */
package app.conf.more;

import android.content.Context;

import app.meeting.contacts.ContactItem;

public class ZoomBuddyItemView extends ContextBaseItem {

    public ContactItem itemBinder;

    public ZoomBuddyItemView(Context mContext, ContactItem contactitem) {
        super(mContext);
        this.itemBinder=contactitem;
    }

}
