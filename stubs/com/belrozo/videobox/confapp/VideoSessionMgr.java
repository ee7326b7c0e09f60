// Stands in for the meeting SDK's video session (com.belrozo.videobox.confapp.VideoSessionMgr), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * Video of the meeting in progress.
 */
public class VideoSessionMgr {

    /**
     * The main deck shows the spotlighted participant, else the first other participant (not a webinar's attendee), of those in the
     * meeting (not the waiting room; this device's user while alone); the secondary deck shows this device's user beside it, and
     * nobody (0) while alone.
     */
    public long getActiveDeckUserID(boolean primary) {
        ConfMgr mgr = ConfMgr.getInstance();
        CmmUser me = mgr.getMyself();
        // A spotlighted participant put in the waiting room, or made a webinar attendee (who only watches), leads no video.
        if (primary && leadShipMode && mgr.getUserById(leaderId) != null && !mgr.isUserOnHold(mgr.getUserById(leaderId))
                && !mgr.getUserById(leaderId).attendee) {
            return leaderId;
        }
        for (CmmUser user : mgr.users) {
            if (user != me && !user.onHold && !user.attendee) {
                return primary ? user.nodeId : (me == null ? 0 : me.nodeId);
            }
        }
        return primary && me != null ? me.nodeId : 0;
    }

    private boolean leadShipMode;

    /** Whether the host leads the meeting: everyone sees the spotlighted participant's video. */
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

    /** Whether the user picks whose video the main deck shows; the engine picks in the stand-in. */
    public boolean isManualMode() {
        return false;
    }

    /** The GL view size the video is drawn in. */
    public int glViewWidth, glViewHeight;

    public void setGLViewSize(int width, int height) {
        glViewWidth = width;
        glViewHeight = height;
    }

    public VideoUnit createVideoUnit(boolean primary, RendererUnitInfo unitInfo) {
        return new VideoUnit(primary, unitInfo);
    }

    public void destroyVideoUnit(VideoUnit unit) {
    }

    /** The spotlighted participant, and the one whose camera this device controls (0: none). */
    private long leaderId, feccUserId;

    public void setLeadShipMode(boolean on, long userId) {
        leaderId = on ? userId : 0;
        setLeadShipMode(on);
    }

    public boolean isLeaderofLeadMode(long userId) {
        return leadShipMode && leaderId == userId;
    }

    /** Far-end camera control: 11 asks for the user's camera, 14 gives it up. */
    public boolean handleFECCCmd(int cmd, long userId) {
        feccUserId = cmd == 11 ? userId : 0;
        return true;
    }

    public boolean canControlltheCam(long userId) {
        return feccUserId != 0 && feccUserId == userId;
    }

    /** The stand-in shows no camera preview. */
    public boolean isPreviewing() {
        return false;
    }

    public boolean stopPreviewDevice(long handle) {
        return false;
    }
}
