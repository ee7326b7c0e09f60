// Stands in for the meeting SDK's messenger engine (com.belrozo.videobox.ptapp.mm.GroupAction), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

public class GroupAction {

    /** The group the action made or changed. */
    String groupId;

    public String getGroupId() {
        return groupId;
    }
}
