// Stands in for the meeting SDK's webinar attendee as Q&A knows it (com.belrozo.videobox.confapp.qa.ZoomQABuddy), which no registry serves.
package com.belrozo.videobox.confapp.qa;

import com.belrozo.videobox.confapp.CmmUser;

/**
 * A participant seen from the Q&A: name, node id and role (0 attendee, 1 panelist, 2 host).
 */
public class ZoomQABuddy {

    final CmmUser user;

    ZoomQABuddy(CmmUser user) {
        this.user = user;
    }

    public String getName() {
        return user.getScreenName();
    }

    public long getNodeID() {
        return user.getNodeId();
    }

    public String getJID() {
        return user.getJid();
    }

    public String getEmail() {
        return user.getEmail();
    }

    public int getRole() {
        return user.isHost() ? 2 : user.isCoHost() || user.isViewOnlyUser() == false && com.belrozo.videobox.util.ConfLocalHelper.isWebinar() ? 1 : 0;
    }

    /** A webinar attendee talks once the host allows it; other participants always may. */
    public boolean isAttendeeCanTalk() {
        return !user.isViewOnlyUser() || user.canTalk();
    }

    /** Whether the attendee's app can be let to talk for a while: every stand-in participant's can. */
    public boolean isAttendeeSupportTemporarilyFeature() {
        return true;
    }

    public boolean isInAttentionMode() {
        return user.isInAttentionMode();
    }
}
