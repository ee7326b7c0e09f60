/*
 * Serializable record of one call peer: phone numbers, jids, labels, type, status and timing, with
 * resolveBuddyName filling resolvedJid and displayName from the messenger's buddy lookup.
 */
package app.meeting.session;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.io.Serializable;

import us.zoom.androidlib.util.StringUtil;

/**
 * Represents peer call information.
 */
public class CallPeerInfo implements Serializable {
    public String sipPhoneNumber;
    public String pendingJid;
    public String primaryJid;
    public String displayName;
    public String label;
    public String displayNumber;
    public String resolvedJid;
    public int useBuddyJid;
    public String fallbackJid;
    public String ownerName;
    public int peerType;
    public int status;
    public long timestamp;
    public String extraInfo;
    public long duration;

    public void resolveBuddyName() {
        // With no messenger available, both resolved fields keep whatever they held before.
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }

        // Peer types 1 and 2 resolve by jid below; every other type looks up by sipPhoneNumber and
        // stops there, even when nothing matches.
        if (this.peerType != 2 && this.peerType != 1) {
            if (!StringUtil.m(this.sipPhoneNumber)) {
                ZoomBuddy zoomBuddy = zoomMessenger.getBuddyWithSipPhone(this.sipPhoneNumber);
                if (zoomBuddy == null) {
                    return;
                }

                this.resolvedJid = zoomBuddy.getJid();
                this.displayName = BuddyNameUtil.getBuddyDisplayName(zoomBuddy, null);
            }
            return;
        }

        // useBuddyJid equal to 1 picks primaryJid; any other value, 0 included, picks fallbackJid.
        // A missing buddy leaves both resolved fields unchanged.
        String buddyJidToResolve = this.useBuddyJid == 1 ? this.primaryJid : this.fallbackJid;

        if (!StringUtil.m(buddyJidToResolve)) {
            ZoomBuddy zoomBuddy = zoomMessenger.getBuddyWithJID(buddyJidToResolve);
            if (zoomBuddy == null) {
                return;
            }

            this.resolvedJid = zoomBuddy.getJid();
            this.displayName = BuddyNameUtil.getBuddyDisplayName(zoomBuddy, null);
        }
    }
}
