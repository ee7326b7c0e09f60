// Stands in for the meeting SDK's conference context (com.belrozo.videobox.confapp.CmmConfContext), which no registry serves.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.ptapp.MeetingInfo;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * The meeting in progress: its number, its instance id and its end-to-end key.
 */
public class CmmConfContext {

    public final long meetingNo;
    private final String meetingId = UUID.randomUUID().toString();
    final byte[] secureKey = new byte[16];
    private final MeetingInfo meetingItem = new MeetingInfo();
    /** The host key of the meeting's host account: entering it claims the host role. */
    public String hostKey;

    CmmConfContext(long meetingNo) {
        this.meetingNo = meetingNo;
        new SecureRandom().nextBytes(secureKey);
        meetingItem.setMeetingNumber(meetingNo);
    }

    /** The settings of the meeting in progress (host name, join URL, ...). */
    public MeetingInfo getMeetingItem() {
        return meetingItem;
    }

    /** Whether the meeting lets participants give non-verbal feedback. */
    public boolean isFeedbackEnable() {
        return true;
    }

    public String getMeetingId() {
        return meetingId;
    }

    /** The meeting has a waiting room (silent mode). */
    public boolean isMeetingSupportSilentMode() {
        return true;
    }

    /** Whether the waiting room reminds a guest to sign in (a setting of the meeting; off by default). */
    public boolean remindLoginWhenInWaitingRoom;

    public boolean needRemindLoginWhenInWaitingRoom() {
        return remindLoginWhenInWaitingRoom;
    }

    /** New participants can be held in the waiting room as they join. */
    public boolean supportPutUserinWaitingListUponEntryFeature() {
        return true;
    }

    /** Whether the host switched Q&A off; Q&A is on in the stand-in's meetings. */
    public boolean isQANDAOFF() {
        return false;
    }

    /** Whether the host may lift this meeting's free time limit; the stand-in's meetings have none. */
    public boolean canUpgradeThisFreeMeeting() {
        return false;
    }

    /** A webinar (started with ConfMgr.startWebinar): attendees watch until promoted to panelists. */
    boolean webinar;

    public boolean isWebinar() {
        return webinar;
    }

    /** This device's name in the meeting. */
    public String getMyScreenName() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself == null ? null : myself.getScreenName();
    }

    /** The e-mail of the signed-in account: signing in can't be had, so there is none. */
    public String getMyEmail() {
        return null;
    }

    /** Whether this device's user started the meeting as its host. */
    boolean originalHost;

    public boolean getOrginalHost() {
        return originalHost;
    }

    /** The name of the one buddy a 1:1 call waits for (null: not a 1:1 call); an instant meeting. */
    public String oneOnOneBuddyName;
    public boolean instantMeeting;

    public String get1On1BuddyScreeName() {
        return oneOnOneBuddyName;
    }

    public boolean isInstantMeeting() {
        return instantMeeting;
    }

    /** Whether this device only shares its screen to a room; never in the stand-in. */
    public boolean isDirectShareClient() {
        return false;
    }

    /** Whether this device's user waits in the waiting room. */
    public boolean inSilentMode() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.onHold;
    }

    /** The stand-in's meetings let the host allow or forbid renaming, and notify raised hands. */
    public boolean isAllowParticipantRenameEnabled() {
        return true;
    }

    public boolean isMessageAndFeedbackNotifyEnabled() {
        return true;
    }

    /** Screen share, private chat and manual stop of recording are all allowed. */
    public boolean isScreenShareDisabled() {
        return false;
    }

    public boolean isPrivateChatOFF() {
        return false;
    }

    public boolean isAutoCMRForbidManualStop() {
        return false;
    }

    /** Annotation is allowed in the stand-in's meetings. */
    public boolean isAnnoationOff() {
        return false;
    }

    /** Chat, local and cloud recording and closed captions are on; no far-end camera control. */
    public boolean isChatOff() {
        return false;
    }

    public boolean isLocalRecordDisabled() {
        return false;
    }

    public boolean isRecordDisabled() {
        return false;
    }

    public boolean canActAsCCEditor() {
        return true;
    }

    public boolean isMeetingSupportCameraControl() {
        return false;
    }

    /** The meeting's media server lets webinar attendees talk when the host allows it. */
    public boolean isMMRSupportViewOnlyClient() {
        return true;
    }

    /** The meeting's password, null for none (set with ConfMgr.setMeetingPassword). */
    String password;
    /** The screen name this device's user entered with the password; a retry asks for the password only. */
    String enteredName;

    /** Whether participants join with their video on; the stand-in's join with it off. */
    public boolean isVideoOn() {
        return false;
    }
}
