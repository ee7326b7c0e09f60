// Stands in for the meeting SDK's messenger engine (com.belrozo.videobox.ptapp.mm.ZoomGroup), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/** A chat group (channel) of the messenger: its id and name. */
public class ZoomGroup {

    private final String groupId;
    private final String groupName;
    public int buddyCount;
    public boolean publicRoom;
    public String groupDesc;
    /** The user left the group or was removed from it. */
    public boolean left;
    /** The members' JIDs, as far as the messenger service told them. */
    public final List<String> members = new ArrayList<>();

    public ZoomGroup(String groupId, String groupName) {
        this.groupId = groupId;
        this.groupName = groupName;
    }

    public int getBuddyCount() {
        return buddyCount;
    }

    /** Whether anyone in the company can find and join the group. */
    public boolean isPublicRoom() {
        return publicRoom;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public String getGroupID() {
        return groupId;
    }

    /** The name shown for the group. */
    public String getGroupDisplayName(Context context) {
        return groupName;
    }

    /** Whether the signed-in user is still a member. */
    public boolean amIInGroup() {
        return !left;
    }

    public String getGroupName() {
        return groupName;
    }
}
