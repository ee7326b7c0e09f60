// Stands in for the meeting SDK's webinar raise-hand API (com.belrozo.videobox.confapp.ZoomRaiseHandInWebinar), which no registry serves.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.util.ZMConfUtil;

/**
 * Raised hands of webinar attendees, found by their messenger JID.
 */
public class ZoomRaiseHandInWebinar {

    /** Lowers the hand of the attendee with this JID; false when none has it. */
    public boolean lowerHand(String jid) {
        for (CmmUser user : ConfMgr.getInstance().users) {
            ZoomQABuddy buddy = ZMConfUtil.getZoomQABuddyByNodeId(user.nodeId);
            if (jid != null && buddy != null && jid.equals(buddy.getJID())) {
                return ConfMgr.getInstance().handleUserCmd(36, user.nodeId);
            }
        }
        return false;
    }
}
