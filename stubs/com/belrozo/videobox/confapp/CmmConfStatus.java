// Stands in for the meeting SDK's own-status view of a meeting (com.belrozo.videobox.confapp.CmmConfStatus), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * This device's role in the meeting in progress.
 */
public class CmmConfStatus {

    public boolean isHost() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.host;
    }

    public boolean isMyself(long userId) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.nodeId == userId;
    }
}
