// Stands in for the meeting SDK's contact group (com.belrozo.videobox.ptapp.mm.ZoomBuddyGroup), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A group of messenger contacts: its ids, name, type (0 external, 10 phone, 50 auto-answer, 500
 * the user's own, others directory groups), whether it belongs to the company directory or is a
 * group of meeting rooms, and its members' JIDs.
 */
public class ZoomBuddyGroup {
    final String id;
    final String xmppGroupId;
    final String name;
    final int type;
    final boolean inCompanyContacts;
    final boolean roomGroup;
    final Set<String> memberJids = new LinkedHashSet<>();

    public ZoomBuddyGroup(String id, String xmppGroupId, String name, int type, boolean inCompanyContacts, boolean roomGroup) {
        this.id = id;
        this.xmppGroupId = xmppGroupId;
        this.name = name;
        this.type = type;
        this.inCompanyContacts = inCompanyContacts;
        this.roomGroup = roomGroup;
    }

    /** The service adds a contact to the group. */
    public void addMember(String jid) {
        memberJids.add(jid);
    }
}
