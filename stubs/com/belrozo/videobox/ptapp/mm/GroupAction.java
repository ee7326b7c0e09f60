// Stands in for the meeting SDK's messenger engine (com.belrozo.videobox.ptapp.mm.GroupAction), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import java.util.List;

/** What the messenger service reports after a group operation: its type, group and refused members. */
public class GroupAction {

    /** 0 make group, 1 add members, 2 remove members, 3 group disbanded. */
    public int actionType;
    public String groupId;
    public String groupName;
    /** Members the service would not add to the group. */
    public List<String> notAllowBuddies;

    public String getGroupId() {
        return groupId;
    }

    public List<String> getNotAllowBuddies() {
        return notAllowBuddies;
    }
}
