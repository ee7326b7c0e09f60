// Stands in for the meeting SDK's messenger engine (com.belrozo.videobox.ptapp.mm.ZoomMessenger), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user's messenger, kept in memory: the user, the contacts and the state of the
 * connection to the messenger service.
 */
public class ZoomMessenger {

    private final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final List<String> starredSessions = new ArrayList<>();
    private ZoomBuddy myself;
    private boolean connectionGood = true;

    /** The messenger service adds a contact (or, with {@code self}, the signed-in user). */
    public ZoomBuddy addBuddy(String jid, String screenName, String email, String phoneNumber, boolean self) {
        ZoomBuddy buddy = new ZoomBuddy(jid, screenName, email, phoneNumber);
        if (self) {
            myself = buddy;
        } else {
            buddies.put(jid, buddy);
        }
        return buddy;
    }

    /** The contacts, in the order the service sent them. */
    public List<ZoomBuddy> getBuddies() {
        return new ArrayList<>(buddies.values());
    }

    public ZoomBuddy getMyself() {
        return myself;
    }

    public ZoomBuddy getBuddyWithJID(String jid) {
        if (myself != null && myself.getJid().equals(jid)) {
            return myself;
        }
        return buddies.get(jid);
    }

    /** The contact whose phone number is the given SIP number, or null. */
    public ZoomBuddy getBuddyWithSipPhone(String number) {
        for (ZoomBuddy buddy : buddies.values()) {
            if (number != null && number.equals(buddy.getPhoneNumber())) {
                return buddy;
            }
        }
        return null;
    }

    /** The messenger service adds a group the user belongs to. */
    public ZoomGroup addGroup(String groupId, String name) {
        ZoomGroup group = new ZoomGroup(groupId, name);
        groups.put(groupId, group);
        return group;
    }

    /** Creates a group with this name of the user and these contacts; its id. */
    public String makeGroup(List<String> buddyJids, String name) {
        ZoomGroup group = addGroup("group-" + (groups.size() + 1) + "@conference", name);
        group.buddyCount = myself == null ? 0 : 1;
        addBuddyToGroup(group.getGroupID(), buddyJids);
        return group.getGroupID();
    }

    /** Adds these contacts to the group; false when the group is not known. */
    public boolean addBuddyToGroup(String groupId, List<String> buddyJids) {
        ZoomGroup group = groups.get(groupId);
        if (group == null) {
            return false;
        }
        for (String jid : buddyJids) {
            if (!group.members.contains(jid)) {
                group.members.add(jid);
                group.buddyCount++;
            }
        }
        return true;
    }

    /** The number of groups the user belongs to. */
    public int getGroupCount() {
        return groups.size();
    }

    /** The group at this index, in the order they were added. */
    public ZoomGroup getGroupAt(int index) {
        return new ArrayList<>(groups.values()).get(index);
    }

    public ZoomGroup getGroupById(String groupId) {
        return groups.get(groupId);
    }

    /** The conversation with a contact or in a group, or null when neither is known. */
    public ZoomChatSession getSessionById(String sessionId) {
        if (groups.containsKey(sessionId)) {
            return new ZoomChatSession(sessionId, groups.get(sessionId));
        }
        return getBuddyWithJID(sessionId) == null ? null : new ZoomChatSession(sessionId, null);
    }

    /** The starred conversations, in the order they were starred. */
    public List<String> starSessionGetAll() {
        return new ArrayList<>(starredSessions);
    }

    public boolean starSessionSetStar(String sessionId, boolean star) {
        starredSessions.remove(sessionId);
        if (star) {
            starredSessions.add(sessionId);
        }
        return true;
    }

    /** Whether the messenger service is reachable. */
    public boolean isConnectionGood() {
        return connectionGood;
    }

    /** The connection to the messenger service was lost or came back. */
    public void setConnectionGood(boolean connectionGood) {
        this.connectionGood = connectionGood;
    }
}
