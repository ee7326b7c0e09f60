// Stands in for the meeting SDK's group-member sync (com.belrozo.videobox.ptapp.mm.GroupMemberSynchronizer), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.ptapp.PTApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Whether a group's members are in the local database, and the groups whose members were asked
 * for from the messenger service.
 */
public class GroupMemberSynchronizer {

    private final List<String> storedGroups = new ArrayList<>();
    private final List<String> syncRequests = new ArrayList<>();


    public boolean needReadGroupMemberFromDB(String groupJid) {
        return storedGroups.contains(groupJid);
    }

    /** Asks the messenger service for the group's members, once per group; they arrive later on the main thread and are kept in the database. */
    public void safeSyncGroupMemberFromXmpp(String groupJid) {
        if (!syncRequests.contains(groupJid)) {
            syncRequests.add(groupJid);
            new Handler(Looper.getMainLooper()).post(() -> {
                storedGroups.add(groupJid);
                PTApp.getInstance().getZoomMessenger().groupMembersSynced(groupJid);
            });
        }
    }

    public List<String> getSyncRequests() {
        return new ArrayList<>(syncRequests);
    }
}
