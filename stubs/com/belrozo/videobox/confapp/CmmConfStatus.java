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

    /** Whether two node ids stand for the same participant. */
    public boolean isSameUser(long userId1, long userId2) {
        return userId1 == userId2;
    }

    public boolean isMyself(long userId) {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && me.nodeId == userId;
    }

    /** Phone audio: the meeting calling this device's phone (call me) or another number (call out). */
    int callMeStatus;
    boolean callOutInProgress;
    /** Set while the engine checks whether this guest may join as one. */
    boolean verifyingMyGuestRole;
    /** Who asked this user to start video, until it is started or put off (0: no one). */
    long videoAskedBy;

    public long getVideoAskedBy() {
        return videoAskedBy;
    }

    /** Whether cloud recording is still connecting; the stand-in's recording starts at once. */
    public boolean isCMRInConnecting() {
        return false;
    }

    public boolean isVerifyingMyGuestRole() {
        return verifyingMyGuestRole;
    }

    boolean confLocked;

    public int getCallMeStatus() {
        return callMeStatus;
    }

    public boolean isCallOutInProgress() {
        return callOutInProgress;
    }

    public boolean isConfLocked() {
        return confLocked;
    }

    /** Ends the phone call of call me / call out; false when none is going on. */
    public boolean hangUp() {
        if (callMeStatus == 0 && !callOutInProgress) {
            return false;
        }
        callMeStatus = 0;
        callOutInProgress = false;
        return true;
    }

    /** Meeting options set by the host's commands (ConfMgr.handleConfCmd) and chat right. */
    boolean allowRename = true, feedbackNotify, startVideoDisabled, allowRaiseHand = true;
    int attendeeChatPriviledge = 1;

    /** A new meeting starts with the default options. */
    void reset() {
        callMeStatus = 0;
        callOutInProgress = false;
        verifyingMyGuestRole = false;
        videoAskedBy = 0;
        confLocked = false;
        allowRename = true;
        feedbackNotify = false;
        startVideoDisabled = false;
        allowRaiseHand = true;
        attendeeChatPriviledge = 1;
    }

    /** Whether a host is in the meeting. */
    public boolean hasHostinMeeting() {
        for (CmmUser user : ConfMgr.getInstance().users) {
            if (user.host) {
                return true;
            }
        }
        return false;
    }

    /** Who participants may chat with: 1 everyone, 2 panelists, 3 host only, 4 no one, 5 host and everyone publicly. */
    public int getAttendeeChatPriviledge() {
        return attendeeChatPriviledge;
    }

    /** Sets the chat right and raises status event 28. */
    public boolean changeAttendeeChatPriviledge(int priviledge) {
        attendeeChatPriviledge = priviledge;
        SdkConfUIBridge.getInstance().notifyConfStatusChanged2(28, priviledge);
        return true;
    }

    public boolean isAllowMessageAndFeedbackNotify() {
        return feedbackNotify;
    }

    public boolean isStartVideoDisabled() {
        return startVideoDisabled;
    }

    public boolean isAllowRaiseHand() {
        return allowRaiseHand;
    }

    public boolean isAllowParticipantRename() {
        return allowRename;
    }

    /** Whether participants may unmute themselves after the host muted everyone. */
    boolean allowUnmuteSelf = true;

    /** Breakout rooms: none in the stand-in. */
    public boolean isBOModerator() {
        return false;
    }
}
