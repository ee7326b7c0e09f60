// Stands in for the meeting SDK's video session (com.belrozo.videobox.confapp.VideoSessionMgr), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * Video of the meeting in progress.
 */
public class VideoSessionMgr {

    /**
     * The main deck shows the first other participant (this device's user while alone); the secondary
     * deck shows this device's user beside it, and nobody (0) while alone.
     */
    public long getActiveDeckUserID(boolean primary) {
        ConfMgr mgr = ConfMgr.getInstance();
        CmmUser me = mgr.getMyself();
        for (CmmUser user : mgr.users) {
            if (user != me) {
                return primary ? user.nodeId : (me == null ? 0 : me.nodeId);
            }
        }
        return primary && me != null ? me.nodeId : 0;
    }

    private boolean leadShipMode;

    /** Whether the host leads the meeting: everyone sees the active speaker's video. */
    public boolean isLeadShipMode() {
        return leadShipMode;
    }

    public void setLeadShipMode(boolean on) {
        leadShipMode = on;
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_LEADERSHIP_MODE, on ? 1 : 0);
    }

    /** The participant on the main deck. */
    public long getActiveUserID() {
        return getActiveDeckUserID(true);
    }
}
