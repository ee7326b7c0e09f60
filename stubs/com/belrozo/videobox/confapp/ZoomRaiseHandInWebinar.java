// Stands in for the meeting SDK's webinar raise-hand API (com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * Raised hands of webinar attendees, found by their messenger JID.
 */
public class ZoomRaiseHandInWebinar {

    /** Lowers the hand of the attendee with this JID; false when none has it. */
    public boolean lowerHand(String jid) {
        for (CmmUser user : ConfMgr.getInstance().users) {
            if (user.getJid().equals(jid)) {
                return ConfMgr.getInstance().handleUserCmd(36, user.nodeId);
            }
        }
        return false;
    }
}
