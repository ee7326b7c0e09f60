// Stands in for the meeting SDK's contact-group sync (com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.LinkedHashSet;
import java.util.Set;

/** The synced members of the messenger's contact groups. */
public class ZMBuddySyncInstance {
    private static final ZMBuddySyncInstance instance = new ZMBuddySyncInstance();

    public static ZMBuddySyncInstance getInsatance() {
        return instance;
    }

    /** The JIDs of the group's members, or null for an unknown group. */
    public Set<String> getBuddiesInBuddyGroup(String groupId) {
        for (ZoomBuddyGroup group : PTApp.getInstance().getZoomMessenger().getBuddyGroups()) {
            if (group.id.equals(groupId)) {
                return new LinkedHashSet<>(group.memberJids);
            }
        }
        return null;
    }

    /** The contact's entry (with its phone numbers when withDetails), sorted by its name and pinned when it is the user, or null when the messenger does not know it. */
    public IMAddrBookItem getBuddyByJid(String jid, boolean withDetails) {
        ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(jid);
        if (buddy == null) {
            return null;
        }
        IMAddrBookItem item = withDetails ? IMAddrBookItem.fromZoomBuddy(buddy) : IMAddrBookItem.e(buddy);
        item.c = item.b;
        item.C = buddy == PTApp.getInstance().getZoomMessenger().getMyself();
        return item;
    }
}
