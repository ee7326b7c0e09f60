// Stands in for the meeting SDK's contacts directory (com.belrozo.videobox.view.mm.MMDirectoryView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMZoomBuddyGroup;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddyGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.conf.more.DirectoryAdapter;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionRecyclerView;

/**
 * The messenger's contacts by group (DirectoryAdapter): the user and the starred contacts, then
 * the groups the service synced.
 */
public class MMDirectoryView extends PinnedSectionRecyclerView {
    public final DirectoryAdapter adapter;

    public MMDirectoryView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new DirectoryAdapter();
        adapter.recyclerView = this;
        setAdapter(adapter);
    }

    /** Lists every group the messenger has. */
    public void loadGroups() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZMBuddySyncInstance sync = ZMBuddySyncInstance.getInsatance();
        List<IMAddrBookItem> starred = new ArrayList<>();
        if (messenger.getMyself() != null) {
            starred.add(sync.getBuddyByJid(messenger.getMyself().getJid(), true));
        }
        for (String jid : messenger.starSessionGetAll()) {
            IMAddrBookItem item = sync.getBuddyByJid(jid, true);
            if (item != null) {
                starred.add(item);
            }
        }
        adapter.starGroup.appendItems(starred);
        for (ZoomBuddyGroup engineGroup : messenger.getBuddyGroups()) {
            MMZoomBuddyGroup group = MMZoomBuddyGroup.fromZoomBuddyGroup(engineGroup);
            List<IMAddrBookItem> contacts = new ArrayList<>();
            Set<String> members = sync.getBuddiesInBuddyGroup(group.getId());
            for (String jid : members) {
                contacts.add(sync.getBuddyByJid(jid, true));
            }
            adapter.updateGroup(group, contacts, false);
        }
        adapter.refreshItems(true);
    }

    /** The service reports a new or changed group. */
    public void onBuddyGroupChanged(String xmppGroupId) {
        adapter.addOrUpdateGroup(xmppGroupId);
    }
}
