// Stands in for the meeting SDK's meeting participant (com.belrozo.videobox.confapp.CmmUser), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * One participant of the meeting in progress: its node id, name, host role, mute and share state.
 */
public class CmmUser {

    final long nodeId;
    String screenName;
    boolean host;
    /** Joined as the meeting's host (its original or alternative host), though the role may have moved on. */
    final boolean originalHost;
    boolean coHost;
    boolean audioMuted;
    boolean videoMuted;
    boolean sharing;
    /** Non-verbal feedback: 0 none, 2 yes, 3 no, 4 faster, 5 slower, above 5 an emoji. */
    int feedback;
    boolean handRaised;
    /** Waiting in the waiting room (silent mode) until the host admits the user. */
    boolean onHold;
    /** From outside the host's organisation: joined without signing in. */
    boolean guest;
    /** The messenger JID the engine gives each participant. */
    final String jid;
    /** A webinar attendee (view-only), and whether the host let the attendee talk. */
    boolean attendee, canTalk;
    /** Audio connection: 0 computer audio, 1 the phone the meeting called, 2 none (disconnected). */
    long audioType;

    CmmUser(long nodeId, String screenName, boolean host) {
        this.nodeId = nodeId;
        this.jid = nodeId + "@conf";
        this.screenName = screenName;
        this.host = this.originalHost = host;
    }

    public String getJid() {
        return jid;
    }

    public boolean isGuest() {
        return guest;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getFeedback() {
        return feedback;
    }

    public boolean getRaiseHandState() {
        return handRaised;
    }

    public boolean isHost() {
        return host;
    }

    public boolean isCoHost() {
        return coHost;
    }

    public boolean inSilentMode() {
        return onHold;
    }

    /** Nor breakout rooms. */
    public boolean isInBOMeeting() {
        return false;
    }

    /** The user's social-login id; the stand-in's users have none. */
    public String getUserFBID() {
        return null;
    }

    /** The user's picture file; the stand-in's users have none. */
    public String getSmallPicPath() {
        return null;
    }

    /** Joined by dialling in, with no app: never in the stand-in. */
    public boolean isPureCallInUser() {
        return false;
    }

    /** A room system (H.323/SIP device): never in the stand-in. */
    public boolean isH323User() {
        return false;
    }

    /** Moderator of the breakout rooms, which the stand-in has none of. */
    public boolean isBOModerator() {
        return false;
    }

    /** The participant's e-mail; the stand-in's participants give none. */
    public String getEmail() {
        return null;
    }

    /** Whether the participant looks at the shared screen; the stand-in tracks no attention. */
    public boolean isInAttentionMode() {
        return true;
    }

    /** A view-only webinar attendee who was allowed to talk. */
    public boolean isViewOnlyUserCanTalk() {
        return attendee && canTalk;
    }

    public CmmAudioStatus getAudioStatusObj() {
        return new CmmAudioStatus(audioMuted, audioType);
    }

    /** A meeting room server; never in the stand-in. */
    public boolean isMMRUser() {
        return false;
    }

    /** This device receives the user's share while the user shares. */
    public CmmShareStatus getShareStatusObj() {
        return new CmmShareStatus(sharing);
    }

    /** Host-granted rights: local recording, closed-caption typing. */
    boolean canRecord, ccEditor;

    /** The participant's video: sending unless the participant or the host stopped it. */
    public CmmVideoStatus getVideoStatusObj() {
        return new CmmVideoStatus(!videoMuted);
    }

    public boolean canRecord() {
        return canRecord;
    }

    public boolean canEditCC() {
        return ccEditor;
    }

    /** The host may stop and ask to start anyone's video. */
    public boolean videoCanMuteByHost() {
        return true;
    }

    public boolean videoCanUnmuteByHost() {
        return true;
    }

    /** Client capabilities: bit 8, can be put in the waiting room. */
    public int getClientCapability() {
        return 8;
    }

    /** Every stand-in participant may be made host or co-host, record and type captions. */
    public boolean isNoHostUser() {
        return false;
    }

    public boolean canActAsCoHost() {
        return true;
    }

    public boolean clientOSSupportRecord() {
        return true;
    }

    public boolean canActAsCCEditor() {
        return true;
    }

    /** No far-end camera control. */
    public boolean supportSwitchCam() {
        return false;
    }

    /** The participant's account id in the meeting. */
    public String getUserZoomID() {
        return String.valueOf(nodeId);
    }

    /** A webinar attendee, who watches until promoted to panelist. */
    public boolean isViewOnlyUser() {
        return attendee;
    }

    public boolean canTalk() {
        return canTalk;
    }
}
