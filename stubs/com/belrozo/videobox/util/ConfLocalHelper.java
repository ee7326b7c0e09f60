// Stands in for the meeting SDK's conference helper (com.belrozo.videobox.util.ConfLocalHelper), which no registry serves.
package com.belrozo.videobox.util;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import app.conf.more.ScheduledMeeting;
import us.zoom.androidlib.app.ZMActivity;

public class ConfLocalHelper {

    /** The engine stand-in reports its leave codes as leave reasons already. */
    public static int errorCodeToLeaveReason(int errorCode) {
        return errorCode;
    }

    /** The host name of the meeting in progress, or null. */
    public static String getMeetingHostName() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext == null ? null : confContext.getMeetingItem().getMeetingHostName();
    }

    /**
     * Raises this device's user's hand (the view or arguments the caller passes are not needed);
     * false when there is no meeting to raise it in.
     */
    public static boolean handleMySelfRaisHandAction(ZMActivity activity, Object source) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && ConfMgr.getInstance().handleUserCmd(35, myself.getNodeId());
    }

    /** Leaves the meeting in progress and closes its screen. */
    public static void leaveCall(ConfActivity activity) {
        ConfMgr.getInstance().leaveConference();
        if (activity != null) {
            activity.finish();
        }
    }

    /** The screen orientation (0..3, quarter turns) for a sensor angle; -1 when unknown. */
    public static int getOrientation(int degrees) {
        if (degrees < 0) {
            return -1;
        }
        return ((degrees + 45) / 90) % 4;
    }

    /** Ends this device's call: it leaves the meeting. */
    public static void endCall(ConfActivity activity) {
        leaveCall(activity);
    }

    /** Whether the meeting in progress is a webinar. */
    public static boolean isWebinar() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null && confContext.isWebinar();
    }

    /** Whether this device's user waits in the waiting room. */
    public static boolean isInSilentMode() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.inSilentMode();
    }

    /** Whether the meeting in progress is this scheduled meeting. */
    public static boolean isSameActiveCall(ScheduledMeeting meeting) {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        return confContext != null && meeting != null && confContext.meetingNo == meeting.meetingNumber;
    }

    /** A participant from outside the host's organisation. */
    public static boolean isGuest(CmmUser user) {
        return user != null && user.isGuest();
    }

    public static boolean isGuest(com.belrozo.videobox.confapp.qa.ZoomQABuddy buddy) {
        return buddy != null && isGuest(ConfMgr.getInstance().getUserById(buddy.getNodeID()));
    }

    public static boolean isGuestForMyself() {
        return isGuest(ConfMgr.getInstance().getMyself());
    }

    /** Whether the webinar attendee with this JID has a hand up. */
    public static boolean isHaisedHand(String jid) {
        for (CmmUser user : ConfMgr.getInstance().getUserList()) {
            if (user.getJid().equals(jid)) {
                return user.getRaiseHandState();
            }
        }
        return false;
    }

    /** Shows the meeting screen's tip for a participant's action of this type, for three seconds as the meeting's other notices. */
    public static void showTipForUserAction(ConfActivity activity, int tipType) {
        app.conf.more.TipMessageHelper.showTip(activity.getSupportFragmentManager(), "userAction" + tipType, null,
                activity.getString(com.alririx.lawyerapp.R.string.zm_msg_user_action_tip_w11), 3000L);
    }

    /** The last status of a call out to a phone, as the meeting screen was told it (-1: none). */
    public static long lastCallOutStatus = -1;

    public static void handleCallOutStatusChanged(ConfActivity activity, long status) {
        lastCallOutStatus = status;
    }

    /** The last call error the meeting screen was told (0: none). */
    public static long lastCallError;

    public static void handleCallError(ConfActivity activity, long error) {
        lastCallError = error;
    }

    /** Whether the gallery hides participants that send no video; the stand-in shows everyone. */
    public static boolean isHideNoVideoUsers() {
        return false;
    }

    /** Starts recording the meeting to the cloud; false outside a meeting. */
    public static boolean startCMR() {
        com.belrozo.videobox.confapp.RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null) {
            return false;
        }
        recordMgr.startMyRecording();
        return true;
    }

    public static boolean stopRecord() {
        com.belrozo.videobox.confapp.RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        if (recordMgr == null || !recordMgr.theMeetingisBeingRecording()) {
            return false;
        }
        recordMgr.setRecording(false);
        return true;
    }

    public static boolean pauseRecord() {
        com.belrozo.videobox.confapp.RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.setPaused(true);
    }

    public static boolean resumeRecord() {
        com.belrozo.videobox.confapp.RecordMgr recordMgr = ConfMgr.getInstance().getRecordMgr();
        return recordMgr != null && recordMgr.setPaused(false);
    }

    /** This device's user leaves the meeting's audio. */
    public static boolean disconnectAudio() {
        com.belrozo.videobox.confapp.AudioSessionMgr audioObj = ConfMgr.getInstance().getAudioObj();
        return audioObj != null && audioObj.disconnectAudio();
    }

    /** Whether the host lets participants rename themselves. */
    public static boolean isAllowParticipantRename() {
        com.belrozo.videobox.confapp.CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        return confStatus != null && confStatus.isAllowParticipantRename();
    }

    /** This device's user is a view-only webinar attendee who may not talk. */
    public static boolean isViewOnlyButNotSpeakAttendee() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isViewOnlyUser() && !myself.canTalk();
    }

    /** Opens the private chat with a participant of the meeting in progress. */
    public static boolean showChatUI(ZMActivity activity, long userId) {
        if (ConfMgr.getInstance().getUserById(userId) == null) {
            return false;
        }
        android.os.Bundle args = new android.os.Bundle();
        args.putLong("userId", userId);
        com.belrozo.videobox.SimpleActivity.C0(activity, app.chat.dialog.ConfChatFragment.class.getName(), args, 0, true, 0);
        return true;
    }

    public static boolean isMySelf(long userId) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.getNodeId() == userId;
    }

    public static boolean isHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHost();
    }

    /** Whether this device's user may act on webinar attendees: the host or a co-host. */
    public static boolean isNeedShowAttendeeActionList() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && (myself.isHost() || myself.isCoHost());
    }

    /** Hands the engine the password and screen name this device's user entered; the name is kept to offer at the next join. */
    public static boolean confirmNamePassword(ConfActivity activity, String password, String screenName) {
        if (screenName != null && !screenName.isEmpty()) {
            PreferenceUtil.saveStringValue("screen_name", screenName);
        }
        return ConfMgr.getInstance().confirmNamePassword(password, screenName);
    }
}
