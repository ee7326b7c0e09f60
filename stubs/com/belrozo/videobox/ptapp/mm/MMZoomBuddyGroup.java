// Stands in for the meeting SDK's contact-group model (com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

/** A contact group as the lists show it: a copy of the engine's group, or a fixed section. */
public class MMZoomBuddyGroup {
    private String id;
    private String xmppGroupId;
    private String name;
    private int type = -1;
    private int buddyCount;
    private boolean inCompanyContacts;
    private boolean zoomRoomGroup;

    /** The list's copy of an engine group. */
    public static MMZoomBuddyGroup fromZoomBuddyGroup(ZoomBuddyGroup group) {
        if (group == null) {
            return null;
        }
        MMZoomBuddyGroup copy = new MMZoomBuddyGroup();
        copy.id = group.id;
        copy.xmppGroupId = group.xmppGroupId;
        copy.name = group.name;
        copy.type = group.type;
        copy.buddyCount = group.memberJids.size();
        copy.inCompanyContacts = group.inCompanyContacts;
        copy.zoomRoomGroup = group.roomGroup;
        return copy;
    }

    public String getId() {
        return id;
    }

    public String getXmppGroupID() {
        return xmppGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getBuddyCount() {
        return buddyCount;
    }

    public void setBuddyCount(int buddyCount) {
        this.buddyCount = buddyCount;
    }

    public boolean isInCompanyContacts() {
        return inCompanyContacts;
    }

    public boolean isZoomRoomGroup() {
        return zoomRoomGroup;
    }
}
