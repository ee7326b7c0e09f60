/*
 * Scans a DirectoryAdapter's items and marks as changed each position whose row is this group's
 * header, so those rows are bound again.
 */
package app.conf.more;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;

/**
 * Binds a changed group's header again once its highlight time is over, so the highlight ends.
 */
public class GroupRefreshTask implements Runnable {
    public final DirectoryAdapter adapter;
    public final MMZoomBuddyGroup group;

    public GroupRefreshTask(DirectoryAdapter adapter, MMZoomBuddyGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void run() {
        for (int i = 0; i < adapter.items.size(); i++) {
            Object item = adapter.items.get(i);
            if (item instanceof DirectoryAdapter.GroupItem) {
                DirectoryAdapter.GroupItem row = (DirectoryAdapter.GroupItem) item;
                // Header rows are the group items without a contact; the match is by XMPP group
                // id, where TextUtils.equals counts two null ids as equal.
                if (row.contact == null && row.group != null
                        && TextUtils.equals(row.group.getXmppGroupID(), group.getXmppGroupID())) {
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }
}
