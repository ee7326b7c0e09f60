/*
 * Snapshots a webinar attendee from a Q&A buddy once, at construction: node id, JID, name and talk
 * flags, plus the audio status looked up by that node id.
 */
package app.conf.more;

import com.belrozo.videobox.confapp.CmmAudioStatus;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.util.ZMConfUtil;

import java.io.Serializable;

/**
 * A webinar attendee as the attendee menus show it: who, and whether the attendee may talk and
 * is heard.
 */
public class ConfAttendeeItem implements Serializable {

    public final long nodeId;
    public final String jid;
    public final String name;
    public final boolean supportTalk;
    public final boolean canTalk;
    public final long audioType;
    public final boolean audioOn;

    public ConfAttendeeItem(ZoomQABuddy buddy) {
        nodeId = buddy.getNodeID();
        jid = buddy.getJID();
        name = buddy.getName();
        supportTalk = buddy.isAttendeeSupportTemporarilyFeature();
        canTalk = buddy.isAttendeeCanTalk();
        CmmAudioStatus audio = ZMConfUtil.getCmmAudioStatus(nodeId);
        // With no audio status for the node, audioType falls back to 2 and audioOn to false;
        // otherwise audioOn is true only when the status reports it not muted.
        audioType = audio == null ? 2 : audio.getAudiotype();
        audioOn = audio != null && !audio.getIsMuted();
    }
}
