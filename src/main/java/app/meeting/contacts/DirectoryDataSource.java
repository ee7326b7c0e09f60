package app.meeting.contacts;

import com.belrozo.videobox.ptapp.mm.ZoomGroup;

/**
 * One chat group as the groups directory lists it.
 */
public class DirectoryDataSource {
    public String groupJid;
    public String name;
    public String description;
    public String defaultDescription;
    public String sortKey;
    public int memberCount;
    public boolean isPublic;

    /**
     * Null for a null group; the name is also the sort key.
     */
    public static DirectoryDataSource fromGroup(ZoomGroup group) {
        if (group == null) {
            return null;
        }
        DirectoryDataSource item = new DirectoryDataSource();
        item.groupJid = group.getGroupID();
        item.name = group.getGroupDisplayName(null);
        item.sortKey = item.name;
        item.description = group.getGroupDesc();
        item.defaultDescription = "";
        item.memberCount = group.getBuddyCount();
        item.isPublic = group.isPublicRoom();
        return item;
    }
}
