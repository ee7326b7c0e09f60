// Stands in for the meeting SDK's conference engine (com.belrozo.videobox.confapp.ConfMgr), which no registry serves.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.ptapp.PTApp;

import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The meeting in progress, kept in memory: its context, its participants with their host, mute and
 * share state. Each change raises on SdkConfUIBridge the events its listeners wait for.
 */
public class ConfMgr {

    /** Conference status codes: connecting, disconnecting. */
    public static final int CONF_STATUS_CONNECTING = 2, CONF_STATUS_DISCONNECTING = 14;
    /** Conference status2 codes that, all four arrived, mean the meeting is joined. */
    static final int[] JOINED_STEPS = {8, 62, 6, 5};
    /** User status codes: mute changed, share changed. */
    public static final int USER_STATUS_MUTE = 1, USER_STATUS_SHARE = 43, USER_STATUS_VIDEO = 2;
    /** User status code: taken out of or put in the waiting room. */
    public static final int USER_STATUS_HOLD = 28;
    /** User status code: host role changed. */
    public static final int USER_STATUS_HOST = 10;
    /** User status codes: video started, video stopped, this device receives the user's share or not. */
    public static final int USER_STATUS_VIDEO_STARTED = 4, USER_STATUS_VIDEO_STOPPED = 6, USER_STATUS_SHARE_RECEIVING = 52;
    /** User status code: the user became or stopped being a co-host. */
    public static final int USER_STATUS_COHOST = 11;
    /** User status code: far-end camera control of the user changed. */
    public static final int USER_STATUS_FECC = 64;

    private static ConfMgr instance;
    private final CmmConfStatus confStatus = new CmmConfStatus();
    private final VideoSessionMgr videoObj = new VideoSessionMgr();
    final List<CmmUser> users = new ArrayList<>();
    private final CmmFeedbackMgr feedbackMgr = new CmmFeedbackMgr(this);
    private CmmConfContext confContext;
    private ZoomQAComponent qaComponent;
    private final ShareSessionMgr shareObj = new ShareSessionMgr();
    private final RecordMgr recordMgr = new RecordMgr();
    private final java.util.LinkedHashMap<String, ConfChatMessage> chatMessages = new java.util.LinkedHashMap<>();
    private boolean putOnHoldOnEntry;
    private CmmUser myself;
    private long nextNodeId = 16778240;
    private final AudioSessionMgr audioObj = new AudioSessionMgr();
    private final com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper confDataHelper =
            new com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper();
    private final com.belrozo.videobox.confapp.bo.BOMgr boMgr = new com.belrozo.videobox.confapp.bo.BOMgr();
    /** Meeting options the host sets from the More menu: share locked, enter/exit chime, attendee chat. */
    private boolean shareLocked, playChime, allowAttendeeChat = true;

    public static synchronized ConfMgr getInstance() {
        if (instance == null) {
            instance = new ConfMgr();
        }
        return instance;
    }

    /** The meeting's non-verbal feedback, or null outside a meeting. */
    public CmmFeedbackMgr getFeedbackMgr() {
        return confContext == null ? null : feedbackMgr;
    }

    /** The meeting in progress, or null. */
    public CmmConfContext getConfContext() {
        return confContext;
    }

    public CmmConfStatus getConfStatusObj() {
        return confContext == null ? null : confStatus;
    }

    public VideoSessionMgr getVideoObj() {
        return confContext == null ? null : videoObj;
    }

    /** The meeting's Q&A, or null outside a meeting. */
    public ZoomQAComponent getQAComponent() {
        return confContext == null ? null : qaComponent;
    }

    public CmmUser getMyself() {
        return myself;
    }

    /** The participants of the meeting in progress, for the SDK's own list views. */
    public List<CmmUser> getUserList() {
        return Collections.unmodifiableList(users);
    }

    public CmmUser getUserById(long userId) {
        for (CmmUser user : users) {
            if (user.nodeId == userId) {
                return user;
            }
        }
        return null;
    }

    public byte[] getE2EMeetingSecureKey() {
        return confContext == null ? null : confContext.secureKey.clone();
    }

    /**
     * Opens meeting {@code meetingNo} with this device's user in it (as host when it starts the
     * meeting); a meeting still in progress is left first.
     */
    public void startConference(long meetingNo, String screenName, boolean asHost) {
        leaveConference();
        SdkConfUIBridge bridge = SdkConfUIBridge.getInstance();
        bridge.notifyConfStatusChanged(CONF_STATUS_CONNECTING);
        confContext = new CmmConfContext(meetingNo);
        confContext.originalHost = asHost;
        confStatus.reset();
        recordMgr.setRecording(false);
        qaComponent = new ZoomQAComponent();
        chatMessages.clear();
        myself = addUser(screenName, asHost);
        for (int step : JOINED_STEPS) {
            bridge.notifyConfStatusChanged2(step, 0);
        }
    }

    /** Whether users who join from now on wait in the waiting room until admitted. */
    /** Set when this guest asked to sign in to join; the stand-in has no sign-in service to answer it. */
    private boolean loginRequested;

    public boolean isLoginRequested() {
        return loginRequested;
    }

    /** The guest goes on joining without signing in: the guest-role check ends. */
    public void continueJoinAsGuest() {
        confStatus.verifyingMyGuestRole = false;
    }

    public void loginToJoinMeetingForGuest() {
        confStatus.verifyingMyGuestRole = false;
        loginRequested = true;
    }

    public void loginWhenInWaitingRoom() {
        loginRequested = true;
    }

    public void setPutOnHoldOnEntry(boolean on) {
        putOnHoldOnEntry = on;
    }

    public boolean isPutOnHoldOnEntryOn() {
        return putOnHoldOnEntry;
    }

    public boolean isUserOnHold(CmmUser user) {
        return user != null && user.onHold;
    }

    /** Screen sharing in the meeting, or null outside a meeting. */
    public ShareSessionMgr getShareObj() {
        return confContext == null ? null : shareObj;
    }

    /** The attention tracking of shared screens, which the stand-in does not offer. */
    public CmmAttentionTrackMgr getAttentionTrackAPI() {
        return null;
    }

    /**
     * A chat message from one participant to another (receiverId 0: to everyone); returns its id,
     * or null when the sender is not in the meeting.
     */
    public String addChatMessage(long senderId, long receiverId, String content) {
        CmmUser sender = getUserById(senderId);
        if (sender == null) {
            return null;
        }
        String id = "msg" + (chatMessages.size() + 1);
        chatMessages.put(id, new ConfChatMessage(id, sender, getUserById(receiverId), content, sender == myself));
        SdkConfUIBridge.getInstance().notifyChatMessage(chatMessages.get(id));
        return id;
    }

    public ConfChatMessage getChatMessageItemByID(String messageId) {
        return confContext == null ? null : chatMessages.get(messageId);
    }

    public void setChatMessageAsReaded(String messageId) {
        ConfChatMessage message = getChatMessageItemByID(messageId);
        if (message != null) {
            message.read = true;
        }
    }

    /** Another participant joins the meeting in progress. */
    public CmmUser addUser(String screenName, boolean host) {
        CmmUser user = new CmmUser(nextNodeId++, screenName, host);
        user.onHold = putOnHoldOnEntry && !host && myself != null;
        users.add(user);
        SdkConfUIBridge.getInstance().notifyUsers(true, Collections.singletonList(user.nodeId));
        return user;
    }

    public void removeUser(long userId) {
        CmmUser user = getUserById(userId);
        if (user != null && user != myself) {
            users.remove(user);
            SdkConfUIBridge.getInstance().notifyUsers(false, Collections.singletonList(userId));
        }
    }

    public void setUserMuted(long userId, boolean muted) {
        CmmUser user = getUserById(userId);
        if (user != null && user.audioMuted != muted) {
            user.audioMuted = muted;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_MUTE, userId);
        }
    }


    /**
     * A command on one participant: 30 hands the host role to the user, 46/47 mute/unmute the
     * user, 35/36 raise/lower the user's hand, 42 admits the user from the waiting room, 29 removes
     * the user from the meeting. Returns false when the user is not in the meeting.
     */
    public boolean handleUserCmd(int cmd, long userId) {
        CmmUser user = getUserById(userId);
        if (user == null) {
            return false;
        }
        if (cmd == 30) {
            for (CmmUser other : users) {
                if (other.host && other != user) {
                    other.host = false;
                    SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_HOST, other.nodeId);
                }
            }
            user.host = true;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_HOST, userId);
        } else if (cmd == 42 && user.onHold) {
            user.onHold = false;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_HOLD, userId);
        } else if (cmd == 29) {
            removeUser(userId);
        } else if (cmd == 46 || cmd == 47) {
            setUserMuted(userId, cmd == 46);
        } else if ((cmd == 35 || cmd == 36) && user.handRaised != (cmd == 35)) {
            user.handRaised = cmd == 35;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(cmd, userId);
        }
        return true;
    }

    /** Admits everyone waiting in the waiting room. */
    public void admitAllSilentUsersIntoMeeting() {
        for (CmmUser user : new ArrayList<>(users)) {
            if (user.onHold) {
                handleUserCmd(42, user.nodeId);
            }
        }
    }

    /** Turns this device's video off or on. */
    public void setMyVideoMuted(boolean muted) {
        if (myself != null && myself.videoMuted != muted) {
            myself.videoMuted = muted;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_VIDEO, myself.nodeId);
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(muted ? USER_STATUS_VIDEO_STOPPED : USER_STATUS_VIDEO_STARTED, myself.nodeId);
        }
    }

    /** Claims the host role with the host key; false when the key is not the meeting's. */
    public boolean verifyHostKey(String hostKey) {
        if (confContext == null || myself == null || confContext.hostKey == null
                || !confContext.hostKey.equals(hostKey)) {
            return false;
        }
        return handleUserCmd(30, myself.nodeId);
    }

    /** Why this device's user leaves, as last told to the meeting. */
    String leaveReason;

    public void notifyConfLeaveReason(String reason, boolean notifyOthers) {
        leaveReason = reason;
    }

    public void notifyConfLeaveReason(String reason, boolean notifyOthers, boolean endForAll) {
        leaveReason = reason;
    }

    /** Whether this device only watches (a webinar attendee); the stand-in holds meetings only. */
    public boolean isViewOnlyMeeting() {
        return false;
    }

    public RecordMgr getRecordMgr() {
        return confContext == null ? null : recordMgr;
    }

    /** Audio of the meeting in progress, or null outside a meeting. */
    public AudioSessionMgr getAudioObj() {
        return confContext == null ? null : audioObj;
    }

    /** The meeting screen's own data (show my video in the gallery, auto call), or null outside a meeting. */
    public com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper getConfDataHelper() {
        return confContext == null ? null : confDataHelper;
    }

    /** Breakout rooms; the stand-in's meetings never open any. */
    public com.belrozo.videobox.confapp.bo.BOMgr getBOMgr() {
        return confContext == null ? null : boMgr;
    }

    public boolean isConfConnected() {
        return confContext != null;
    }

    public boolean isShareLocked() {
        return shareLocked;
    }

    public boolean isPlayChimeOn() {
        return playChime;
    }

    public void setPlayChimeOnOff(boolean on) {
        playChime = on;
    }

    /** Whether webinar attendees may chat. */
    public boolean isAllowAttendeeChat() {
        return allowAttendeeChat;
    }

    /**
     * A meeting-wide command of the host: 58/59 lock/unlock the meeting, 82/83 lock/unlock share,
     * 91/94 allow/forbid renaming, 92/93 raise-hand chime on/off, 113/114 allow/forbid panelist
     * video, 116/117 allow/forbid attendee chat, 128/129 allow/forbid raising hands, 49 mutes and
     * 50 unmutes everyone but this device's user. Raises status event 28 when a chat right
     * changes. False outside a meeting or for a command the stand-in does not know.
     */
    public boolean handleConfCmd(int cmd) {
        if (confContext == null) {
            return false;
        }
        CmmConfStatus s = confStatus;
        switch (cmd) {
            case 58: case 59: s.confLocked = cmd == 58; break;
            case 82: case 83: shareLocked = cmd == 82; break;
            case 91: case 94: s.allowRename = cmd == 91; break;
            case 92: case 93: s.feedbackNotify = cmd == 92; break;
            case 113: case 114: s.startVideoDisabled = cmd == 114; break;
            case 128: case 129: s.allowRaiseHand = cmd == 128; break;
            case 116: case 117:
                allowAttendeeChat = cmd == 116;
                SdkConfUIBridge.getInstance().notifyConfStatusChanged2(28, 0);
                break;
            case 49: case 50:
                for (CmmUser user : new ArrayList<>(users)) {
                    if (user != myself) {
                        setUserMuted(user.nodeId, cmd == 49);
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /** A participant starts or stops sharing a screen. */
    public void setUserSharing(long userId, boolean sharing) {
        CmmUser user = getUserById(userId);
        if (user != null && user.sharing != sharing) {
            user.sharing = sharing;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_SHARE, userId);
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_SHARE_RECEIVING, userId);
        }
    }

    /**
     * The participants not held in the waiting room; the flag would leave out view-only attendees,
     * which the stand-in's meetings have none of.
     */
    public int getClientWithoutOnHoldUserCount(boolean includeViewOnly) {
        int count = 0;
        for (CmmUser user : users) {
            if (!user.onHold) {
                count++;
            }
        }
        return count;
    }

    /** The participants sending video. */
    public int getVideoUserCount() {
        int count = 0;
        for (CmmUser user : users) {
            if (!user.onHold && !user.videoMuted) {
                count++;
            }
        }
        return count;
    }

    public boolean noOneIsSendingVideo() {
        return getVideoUserCount() == 0;
    }

    /** Whether this device only watches through a meeting room server; never in the stand-in. */
    public boolean isViewOnlyClientOnMMR() {
        return false;
    }

    /** Frees what is left of the meeting once its screen is gone. */
    public void cleanupConf() {
        leaveConference();
    }

    /** The host makes a participant co-host, or takes the role back. */
    public void setUserCoHost(long userId, boolean coHost) {
        CmmUser user = getUserById(userId);
        if (user != null && user.coHost != coHost) {
            user.coHost = coHost;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_COHOST, userId);
        }
    }

    /** Far-end camera control of a participant changed. */
    public void notifyFeccChanged(long userId) {
        SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_FECC, userId);
    }

    /** This device's user leaves; the meeting is over for this device. */
    public void leaveConference() {
        if (confContext == null) {
            return;
        }
        SdkConfUIBridge bridge = SdkConfUIBridge.getInstance();
        bridge.notifyConfStatusChanged(CONF_STATUS_DISCONNECTING);
        List<Long> left = new ArrayList<>();
        for (CmmUser user : users) {
            left.add(user.nodeId);
        }
        users.clear();
        myself = null;
        confContext = null;
        loginRequested = false;
        bridge.notifyUsers(false, left);
        if (PTApp.getInstance().sdkSink != null) {
            PTApp.getInstance().sdkSink.Notify_VideoConfInstanceDestroyed();
        }
    }

    /** The host ends the meeting for everyone; here that ends it for this device too. */
    public void endConference() {
        if (confStatus.isHost()) {
            leaveConference();
        }
    }
}
