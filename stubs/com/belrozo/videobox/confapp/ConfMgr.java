// Stands in for the meeting SDK's conference engine (com.belrozo.videobox.confapp.ConfMgr), which no registry serves.
package com.belrozo.videobox.confapp;

import com.belrozo.videobox.ptapp.PTApp;

import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;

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
    /**
     * Conf status2 codes of the events that the meeting's server sends this device, with the data each carries: the
     * meeting left [its error code], the meeting locked or unlocked [1 locked], the host key accepted [0], the host
     * asks for this user's video [host id], the host stopped it [host id], leadership mode or the presenter's shared
     * audio changed, recording started or this user admitted into it unanswered [reminder], cloud recording did not start in time, a participant who cannot
     * annotate joined, a phone call out [1 ringing, 0 failed], an action code, a free meeting's upgrade [meeting
     * type], a paid-meeting tip [1 shown], an upgrade error [its code], the tips dismissed, a toolbar popup [its
     * mode], the meeting moved to another device, the audio connected [1] or not, the guest role to confirm, this
     * user removed by the host, a participant asking to control this device's camera [the participant's id], a paid
     * or free meeting started [its meeting type], the host not there yet [the meeting number], and the meeting asking
     * this user to register [1 for the alternate prompt], and the recording paused or resumed [1 paused].
     */
    public static final int CONF_CMD_LEAVE = 2, CONF_CMD_LOCK = 21, CONF_CMD_HOSTKEY_VERIFIED = 120,
            CONF_CMD_ASK_START_VIDEO = 121, CONF_CMD_VIDEO_MUTED_BY_HOST = 122, CONF_CMD_LEADERSHIP_MODE = 123,
            CONF_CMD_SHARE_AUDIO = 124, CONF_CMD_RECORDING_REMINDER = 125, CONF_CMD_CMR_TIMEOUT = 126,
            CONF_CMD_NO_ANNOTATION_JOINED = 127, CONF_CMD_CALL_OUT = 128, CONF_CMD_ACTION_CODE = 129,
            CONF_CMD_UPGRADE = 130, CONF_CMD_PAID_TIP = 131, CONF_CMD_UPGRADE_ERROR = 132, CONF_CMD_DISMISS_TIPS = 133,
            CONF_CMD_TOOLBAR_POPUP = 134, CONF_CMD_MOVE_MEETING = 135, CONF_CMD_AUDIO = 136, CONF_CMD_GUEST_ROLE = 137,
            CONF_CMD_EXPELLED = 138, CONF_CMD_FECC_REQUEST = 139, CONF_CMD_PAID_MEETING = 146, CONF_CMD_NO_HOST = 141,
            CONF_CMD_REGISTER = 142, CONF_CMD_RECORDING_STATUS = 143;
    /** Conf status2 code: the host allowed [1] or forbade [0] participants to rename themselves. */
    public static final int CONF_CMD_ALLOW_RENAME = 144;
    /** Conf status2 code: a meeting option without an event of its own changed (share lock, chimes, waiting room, mute on entry, panelist video, raising hands, unmuting self); the open More menu reads it again. */
    public static final int CONF_CMD_SETTINGS_UPDATED = 140;
    /** User status code: renamed. */
    public static final int USER_STATUS_NAME = 11;
    /** User status codes: video started, video stopped, this device receives the user's share or not. */
    public static final int USER_STATUS_VIDEO_STARTED = 4, USER_STATUS_VIDEO_STOPPED = 6, USER_STATUS_SHARE_RECEIVING = 52;
    /** User status code: the user became or stopped being a co-host. */
    public static final int USER_STATUS_COHOST = 12;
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
    /** The messages to everyone sent while this device's user waited in the waiting room, out of the meeting: never heard here. */
    private final java.util.Set<String> unheard = new java.util.HashSet<>();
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
        confContext.webinar = startingWebinar;
        confContext.originalHost = asHost;
        confStatus.reset();
        recordMgr.setRecording(false);
        audioObj.setMuteOnEntry(false);
        qaComponent = new ZoomQAComponent();
        chatMessages.clear();
        unheard.clear();
        allowAttendeeChat = true;
        shareLocked = playChime = putOnHoldOnEntry = false;
        shareObj.DisableAttendeeAnnotationForMySharedContent(false);
        shareObj.EnableShowAnnotatorName(false);
        // A meeting left while its presenter shared sound leaves no shared sound to the next one.
        shareObj.presenterSharingAudio = false;
        confDataHelper.setmIsShowMyVideoInGalleryView(true);
        myself = addUser(screenName, asHost);
        // "Join meetings without audio": this device's user comes in with no audio connected.
        if (com.belrozo.videobox.ptapp.PTSettingHelper.getNoAudioOnJoin()) {
            myself.audioType = 2;
        }
        // "Call my phone when joining": the meeting calls the number last saved for call me.
        String autoCallNumber = com.belrozo.videobox.util.PreferenceUtil.readStringValue("callme.phone_number", "");
        confDataHelper.autoCalled = com.belrozo.videobox.ptapp.PTSettingHelper.getAutoCallMyPhone() && !autoCallNumber.isEmpty();
        if (confDataHelper.autoCalled) {
            callMe(autoCallNumber);
        }
        // "Always use internet audio when joining": the audio joins by computer at once, with no offer to join it.
        confDataHelper.autoCalled |= com.belrozo.videobox.ptapp.PTApp.getInstance().getSettingHelper().alwaysUseVoIPWhenJoinMeeting()
                && !com.belrozo.videobox.ptapp.PTSettingHelper.getNoAudioOnJoin();
        for (int step : JOINED_STEPS) {
            bridge.notifyConfStatusChanged2(step, 0);
        }
        PTApp.getInstance().notifyCallStatusChanged();
    }

    /** Set while a webinar is being started. */
    private boolean startingWebinar;

    /** Opens webinar {@code meetingNo}: the participants who join later are its attendees. */
    public void startWebinar(long meetingNo, String screenName, boolean asHost) {
        startingWebinar = true;
        try {
            startConference(meetingNo, screenName, asHost);
        } finally {
            startingWebinar = false;
        }
    }

    /** Conference status code raised with the result (0 done) of a promote or a downgrade. */
    public static final int CONF_STATUS_PROMOTE_RESULT = 97;

    /** Makes a webinar attendee a panelist; the result follows as status event 97. */
    public boolean promotePanelist(long userId) {
        return changeAttendee(userId, false);
    }

    /** Makes a webinar panelist an attendee again; the result follows as status event 97. */
    public boolean downgradeToAttendee(long userId) {
        return changeAttendee(userId, true);
    }

    private boolean changeAttendee(long userId, boolean attendee) {
        CmmUser user = getUserById(userId);
        boolean done = user != null && confContext.webinar && !user.host && user.attendee != attendee;
        if (done) {
            user.audioMuted |= attendee;
            user.attendee = attendee;
            // The talk right was given to the attendee before: one made an attendee again must be let talk anew.
            user.canTalk = false;
            // An attendee only watches: a panelist made one stops sharing, and loses the right to record given as a panelist.
            if (attendee) {
                setUserSharing(userId, false);
                user.canRecord = false;
                // Nor is this device's user, made one, still asked to start their video (nor asked again on a turn).
                if (user == myself) {
                    confStatus.videoAskedBy = 0;
                }
            }
            // A co-host made an attendee is no longer co-host: the meeting hears it as any co-host change.
            if (user.coHost) {
                user.coHost = false;
                SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_COHOST, userId);
            }
            // This device's Q&A screens are told to refresh: what they offer follows its new role.
            if (user == myself) {
                for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
                    l.onRefreshQAUI();
                }
            }
        }
        SdkConfUIBridge.getInstance().notifyConfStatusChanged2(CONF_STATUS_PROMOTE_RESULT, done ? 0 : 1);
        return done;
    }

    /** Set when this guest asked to sign in to join; the stand-in has no sign-in service to answer it. */
    private boolean loginRequested;

    public boolean isLoginRequested() {
        return loginRequested;
    }

    /** The meeting is for signed-in users: the server asks this guest to sign in or go on as a guest. */
    public void askGuestToSignIn() {
        confStatus.verifyingMyGuestRole = true;
        receiveConfCmd(CONF_CMD_GUEST_ROLE, 0);
    }

    /** The guest goes on joining without signing in: the guest-role check ends. */
    public void continueJoinAsGuest() {
        confStatus.verifyingMyGuestRole = false;
        if (myself != null) {
            myself.guest = true;
        }
    }

    public void loginToJoinMeetingForGuest() {
        confStatus.verifyingMyGuestRole = false;
        loginRequested = true;
    }

    public void loginWhenInWaitingRoom() {
        loginRequested = true;
    }

    /** Whether users who join from now on wait in the waiting room until admitted. */
    public void setPutOnHoldOnEntry(boolean on) {
        putOnHoldOnEntry = on;
        SdkConfUIBridge.getInstance().notifyConfStatusChanged2(CONF_CMD_SETTINGS_UPDATED, 0);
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
     * or null when the sender or the receiver is not in the meeting (or waits in the waiting room). Only a message this device
     * takes part in (or one to everyone, not while its user waits there) is raised to its listeners.
     */
    public String addChatMessage(long senderId, long receiverId, String content) {
        CmmUser sender = getUserById(senderId);
        if (sender == null || sender.onHold || receiverId != 0 && (getUserById(receiverId) == null || getUserById(receiverId).onHold)) {
            return null;
        }
        // The host's chat right: unless everyone may chat privately, a participant writes privately only to a host or co-host;
        // while participants may chat with no one (4) or the host only (3, not 5's host and public), nor to everyone.
        CmmUser receiver = getUserById(receiverId);
        int right = confStatus.attendeeChatPriviledge;
        if ((receiver == null ? right == 3 || right == 4 : !receiver.host && !receiver.coHost && (right == 3 || right == 4 || right == 5))
                && !confContext.webinar && !sender.host && !sender.coHost) {
            return null;
        }
        // A webinar attendee writes nothing while the host lets attendees chat with no one, nor privately to another attendee.
        if (sender.attendee && (!allowAttendeeChat || receiver != null && receiver.attendee)) {
            return null;
        }
        String id = "msg" + (chatMessages.size() + 1);
        chatMessages.put(id, new ConfChatMessage(id, sender, getUserById(receiverId), content, sender == myself));
        // This device hears only messages to everyone and those it sends or receives, none while its user waits in the waiting room.
        if (myself != null && myself.onHold) {
            unheard.add(id);
        } else if (receiverId == 0 || sender == myself || getUserById(receiverId) == myself) {
            SdkConfUIBridge.getInstance().notifyChatMessage(chatMessages.get(id));
        }
        return id;
    }

    /** The ids of the meeting's chat messages this device heard, oldest first. */
    public List<String> getChatMessageIds() {
        List<String> ids = new ArrayList<>();
        for (ConfChatMessage message : confContext == null ? Collections.<ConfChatMessage>emptyList() : chatMessages.values()) {
            if (!unheard.contains(message.getMessageID())
                    && (message.getReceiverID() == 0 || message.getSenderID() == myself.nodeId || message.getReceiverID() == myself.nodeId)) {
                ids.add(message.getMessageID());
            }
        }
        return ids;
    }

    public ConfChatMessage getChatMessageItemByID(String messageId) {
        return confContext == null ? null : chatMessages.get(messageId);
    }

    /** Nothing in the stand-in counts unread chat messages. */
    public void setChatMessageAsReaded(String messageId) {
    }

    /** Another participant joins the meeting in progress; none joins a locked meeting (null). */
    public CmmUser addUser(String screenName, boolean host) {
        if (myself != null && confStatus.isConfLocked()) {
            return null;
        }
        CmmUser user = new CmmUser(nextNodeId++, screenName, host);
        user.onHold = putOnHoldOnEntry && !host && myself != null;
        // A webinar attendee (as one made attendee below) is heard by no one until let talk: muted.
        user.audioMuted = (audioObj.isMuteOnEntryOn() || confContext != null && confContext.webinar) && !host && myself != null;
        user.attendee = confContext != null && confContext.webinar && !host && myself != null;
        user.guest = joiningGuest;
        users.add(user);
        // The meeting's first user is this device's: its own join event already finds it as itself.
        if (myself == null && confContext != null) {
            myself = user;
        }
        // Someone joining ends the call out's ringing, as the meeting screen takes it.
        confStatus.callOutInProgress = false;
        SdkConfUIBridge.getInstance().notifyUsers(true, Collections.singletonList(user.nodeId));
        // The host who joins takes the role back from whoever held it meanwhile: the meeting has one host.
        for (CmmUser other : host ? new ArrayList<>(users) : Collections.<CmmUser>emptyList()) {
            if (other.host && other != user) {
                other.host = false;
                SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_HOST, other.nodeId);
            }
        }
        return user;
    }

    /** A participant from outside the host's organisation joins the meeting in progress. */
    public CmmUser addGuest(String screenName) {
        joiningGuest = true;
        try {
            return addUser(screenName, false);
        } finally {
            joiningGuest = false;
        }
    }

    /** Set while a guest joins: the join event already tells of a guest. */
    private boolean joiningGuest;

    public void removeUser(long userId) {
        CmmUser user = getUserById(userId);
        if (user != null && user != myself) {
            // A sharer who leaves ends the share; the feedback and raised hand of one who leaves no longer count.
            setUserSharing(userId, false);
            feedbackMgr.setUserFeedback(userId, 0);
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
     * user, 35/36 raise/lower the user's hand, 42 admits the user from the waiting room and 41
     * puts the user there, 29 removes the user from the meeting, 43/44 make and withdraw a
     * co-host, 31/32 allow/forbid local recording, 33/34 assign/withdraw caption typing (each told as a user status of its command), 61 stops
     * the user's video and 62 asks to start it (the participant agrees). 48 (any user id) mutes
     * everyone but this device's user, hosts and co-hosts, and those who join later. 27/28 let a webinar attendee talk or
     * stop talking. Returns false when the user is not in
     * the meeting.
     */
    public boolean handleUserCmd(int cmd, long userId) {
        // 63: this user puts off starting the video the host asked for.
        if (cmd == 63) {
            confStatus.videoAskedBy = 0;
        }
        if (cmd == 48 && confContext != null) {
            for (CmmUser other : new ArrayList<>(users)) {
                if (other != myself && !other.host && !other.coHost) {
                    setUserMuted(other.nodeId, true);
                }
            }
            audioObj.setMuteOnEntry(true);
            return true;
        }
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
            // The host role replaces a co-host's: the new host is no longer a co-host.
            user.coHost = false;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_HOST, userId);
        } else if (cmd == 42 && user.onHold) {
            user.onHold = false;
            // Let in while the host mutes participants on entry, one who waited comes in muted, as one joining then does.
            user.audioMuted |= audioObj.isMuteOnEntryOn() && !user.host && user != myself;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_HOLD, userId);
            // Admitted into a meeting being recorded that this device's user has not yet agreed to: the reminder comes now.
            if (user == myself && recordMgr.theMeetingisBeingRecording() && recordMgr.consent == null) {
                receiveConfCmd(CONF_CMD_RECORDING_REMINDER, 1);
            }
        } else if (cmd == 41 && !user.onHold) {
            // One put in the waiting room is out of the meeting: their share ends, their hand and feedback no longer count.
            setUserSharing(userId, false);
            feedbackMgr.setUserFeedback(userId, 0);
            user.onHold = true;
            // Nor is this device's user, once waiting, still asked to start their video (nor asked again on a turn).
            if (user == myself) {
                confStatus.videoAskedBy = 0;
            }
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_HOLD, userId);
            // Nor is one waiting a co-host (their menu offers no Withdraw): the role goes with them.
            if (user.coHost) {
                handleUserCmd(44, userId);
            }
        } else if (cmd == 43 || cmd == 44) {
            user.coHost = cmd == 43;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_COHOST, userId);
        } else if ((cmd == 27 || cmd == 28) && user.canTalk != (cmd == 27)) {
            user.canTalk = cmd == 27;
            // Let talk, an attendee starts muted (their screen tells them so) until they unmute; no longer let, is muted.
            setUserMuted(userId, true);
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(cmd, userId);
        } else if ((cmd == 31 || cmd == 32) && user.canRecord != (cmd == 31)) {
            user.canRecord = cmd == 31;
            // Told to the meeting, so a menu open on the user (another host's) offers the other choice.
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(cmd, userId);
        } else if ((cmd == 33 || cmd == 34) && user.ccEditor != (cmd == 33)) {
            user.ccEditor = cmd == 33;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(cmd, userId);
        } else if ((cmd == 61 || cmd == 62) && user.videoMuted != (cmd == 61)) {
            user.videoMuted = cmd == 61;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_VIDEO, userId);
        } else if (cmd == 29) {
            removeUser(userId);
        } else if (cmd == 46 || cmd == 47) {
            setUserMuted(userId, cmd == 46);
        } else if ((cmd == 35 && (!user.attendee || confStatus.allowRaiseHand) && !user.onHold || cmd == 36) && user.handRaised != (cmd == 35)) {
            // A webinar attendee raises no hand while the host forbids attendees to (command 129), nor does one waiting in the waiting room.
            user.handRaised = cmd == 35;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(cmd, userId);
            // The raised hand is the user's feedback 1: raising gives it, lowering takes it back.
            if (cmd == 35 || user.feedback == 1) {
                feedbackMgr.setUserFeedback(userId, cmd == 35 ? 1 : 0);
            }
        }
        // A host or co-host role given or taken is told to this device's Q&A screens, as a promote or downgrade is: what they offer follows it.
        if (cmd == 30 || cmd == 43 || cmd == 44) {
            for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
                l.onRefreshQAUI();
            }
        }
        return true;
    }

    /** The host puts a participant in the waiting room. */
    public void putOnHold(long userId) {
        handleUserCmd(41, userId);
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
        if (!muted) {
            confStatus.videoAskedBy = 0;
        }
        if (myself != null && myself.videoMuted != muted) {
            myself.videoMuted = muted;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_VIDEO, myself.nodeId);
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(muted ? USER_STATUS_VIDEO_STOPPED : USER_STATUS_VIDEO_STARTED, myself.nodeId);
        }
    }

    /** An event that the meeting's server sends this device (a CONF_CMD_ code and its data). */
    public void receiveConfCmd(int cmd, long data) {
        // A call out the server reports failed, or this user is out of the meeting, is no longer in progress.
        if (cmd == CONF_CMD_CALL_OUT && data == 0 || cmd == CONF_CMD_LEAVE || cmd == CONF_CMD_EXPELLED) {
            confStatus.callOutInProgress = false;
        }
        if (cmd == CONF_CMD_ASK_START_VIDEO) {
            confStatus.videoAskedBy = data;
        }
        // Audio connected again after this user left it (no audio, type 2): by the phone the meeting called, else by computer.
        if (cmd == CONF_CMD_AUDIO && data == 1 && myself != null && myself.audioType == 2) {
            myself.audioType = confStatus.callMeStatus == 1 ? 1 : 0;
        }
        // The audio no longer connected (lost with the connection): this user is left without audio (type 2).
        if (cmd == CONF_CMD_AUDIO && data == 0 && myself != null) {
            myself.audioType = 2;
        }
        SdkConfUIBridge.getInstance().notifyConfStatusChanged2(cmd, data);
        // Cloud recording that did not start in time is not recording.
        if (cmd == CONF_CMD_CMR_TIMEOUT && confContext != null) {
            recordMgr.setRecording(false);
        }
    }

    /** Whom this device is calling into the meeting by phone, while the call rings. */
    private String callOutName;

    public String getCallOutName() {
        return callOutName;
    }

    /** The meeting calls this user's phone for its audio: it rings. */
    public void callMe(String phoneNumber) {
        if (confContext != null && phoneNumber != null && !phoneNumber.isEmpty()) {
            confStatus.callMeStatus = 1;
        }
    }

    /** Calls someone into the meeting by phone (or a room system at its address): it rings (the server answers later whether it failed). */
    public void callOut(String name) {
        callOutName = name;
        confStatus.callOutInProgress = true;
        receiveConfCmd(CONF_CMD_CALL_OUT, 1);
    }

    /** Claims the host role with the host key; false when the key is not the meeting's. */
    public boolean verifyHostKey(String hostKey) {
        if (confContext == null || myself == null || confContext.hostKey == null
                || !confContext.hostKey.equals(hostKey)) {
            return false;
        }
        boolean claimed = handleUserCmd(30, myself.nodeId);
        // The server's answer arrives after the call returns.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> receiveConfCmd(CONF_CMD_HOSTKEY_VERIFIED, 0));
        return claimed;
    }

    /** Why this device's user leaves, as last told to the meeting. */
    String leaveReason;

    public void notifyConfLeaveReason(String reason, boolean notifyOthers) {
        leaveReason = reason;
    }

    public void notifyConfLeaveReason(String reason, boolean notifyOthers, boolean endForAll) {
        leaveReason = reason;
    }

    /** Whether this device only watches: its user is a webinar attendee. */
    public boolean isViewOnlyMeeting() {
        return myself != null && myself.attendee;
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
        SdkConfUIBridge.getInstance().notifyConfStatusChanged2(CONF_CMD_SETTINGS_UPDATED, 0);
    }

    /** Whether webinar attendees may chat. */
    public boolean isAllowAttendeeChat() {
        return allowAttendeeChat;
    }

    /**
     * A meeting-wide command of the host: 58/59 lock/unlock the meeting, 82/83 lock/unlock share,
     * 91/94 allow/forbid renaming, 92/93 raise-hand chime on/off, 113/114 allow/forbid panelist
     * video, 116/117 allow/forbid attendee chat, 128/129 allow/forbid raising hands, 88/89
     * allow/forbid participants to unmute themselves. Raises status event 28 when a chat right
     * changes, CONF_CMD_LOCK when the lock changes, CONF_CMD_ALLOW_RENAME when renaming is allowed or forbidden. False outside a meeting or for a command the stand-in does not know.
     */
    public boolean handleConfCmd(int cmd) {
        if (confContext == null) {
            return false;
        }
        CmmConfStatus s = confStatus;
        switch (cmd) {
            case 58: case 59:
                s.confLocked = cmd == 58;
                SdkConfUIBridge.getInstance().notifyConfStatusChanged2(CONF_CMD_LOCK, cmd == 58 ? 1 : 0);
                break;
            case 82: case 83: shareLocked = cmd == 82; break;
            case 91: case 94:
                s.allowRename = cmd == 91;
                SdkConfUIBridge.getInstance().notifyConfStatusChanged2(CONF_CMD_ALLOW_RENAME, cmd == 91 ? 1 : 0);
                break;
            case 92: case 93: s.feedbackNotify = cmd == 92; break;
            case 113: case 114: s.startVideoDisabled = cmd == 114; break;
            case 128: case 129: s.allowRaiseHand = cmd == 128; break;
            case 116: case 117:
                allowAttendeeChat = cmd == 116;
                SdkConfUIBridge.getInstance().notifyConfStatusChanged2(28, 0);
                break;
            case 88: case 89: s.allowUnmuteSelf = cmd == 88; break;
            default:
                return false;
        }
        SdkConfUIBridge.getInstance().notifyConfStatusChanged2(CONF_CMD_SETTINGS_UPDATED, cmd);
        return true;
    }

    /**
     * Participants who are not waiting in the waiting room, this device's user among them: the
     * gallery (flag false) counts its own tile in as the host tip and spotlight (flag true) do.
     */
    public int getClientWithoutOnHoldUserCount(boolean flag) {
        int count = 0;
        for (CmmUser user : users) {
            if (!user.onHold) {
                count++;
            }
        }
        return count;
    }

    /** Whether the account is the meeting's original (or alternative) host: it joined as host, whoever holds the role now. */
    public boolean isUserOriginalorAltHost(String zoomId) {
        for (CmmUser user : confContext == null ? Collections.<CmmUser>emptyList() : users) {
            if (user.getUserZoomID().equals(zoomId)) {
                return user.originalHost;
            }
        }
        return false;
    }

    /** A participant starts or stops sharing a screen; one shares at a time, so a new share ends the one before. One waiting in the waiting room shares nothing. */
    public void setUserSharing(long userId, boolean sharing) {
        CmmUser user = getUserById(userId);
        if (user != null && user.sharing != sharing && !(sharing && user.onHold)) {
            for (CmmUser other : sharing ? new ArrayList<>(users) : Collections.<CmmUser>emptyList()) {
                if (other != user && other.sharing) {
                    setUserSharing(other.nodeId, false);
                }
            }
            // The sound shared with a screen ends with its share.
            boolean sharedAudio = !sharing && shareObj.presenterIsSharingAudio();
            user.sharing = sharing;
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_SHARE, userId);
            SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_SHARE_RECEIVING, userId);
            if (sharedAudio) {
                shareObj.setPresenterSharingAudio(false);
            }
        }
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
        PTApp.getInstance().endCall();
        PTApp.getInstance().notifyCallStatusChanged();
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

    /** Renames a participant; false when the user is not in the meeting or the name is empty. */
    public boolean changeUserNameByID(String name, long userId) {
        CmmUser user = getUserById(userId);
        if (user == null || name == null || name.trim().isEmpty()) {
            return false;
        }
        user.screenName = name.trim();
        qaComponent.senderRenamed(user);
        SdkConfUIBridge.getInstance().notifyUserStatusChanged(USER_STATUS_NAME, userId);
        return true;
    }

    /** Raised hands of webinar attendees, or null outside a webinar. */
    public ZoomRaiseHandInWebinar getRaiseHandAPIObj() {
        return confContext == null || !confContext.webinar ? null : raiseHandAPI;
    }

    private final ZoomRaiseHandInWebinar raiseHandAPI = new ZoomRaiseHandInWebinar();

    /**
     * The meeting asks for a password before this device may join it: the join confirm event
     * (success, password needed) follows; an empty password lets it in without one.
     */
    public void setMeetingPassword(String password) {
        if (confContext != null) {
            confContext.password = password;
            SdkConfUIBridge.getInstance().notifyJoinConfConfirmMeetingInfo(true, password != null, false);
        }
    }

    /** The meeting has not started yet (or the number is wrong): the join confirm status fails. */
    public void notifyMeetingNotStarted() {
        SdkConfUIBridge.getInstance().notifyJoinConfConfirmMeetingStatus(false, false);
    }

    /**
     * This device's user answers with a password and screen name: a wrong password fails the
     * check (success false, wrong password true); a right one renames the user to the name entered
     * with it or, on a retry that asks for the password only, with the wrong one, and passes.
     */
    public boolean confirmNamePassword(String password, String screenName) {
        if (confContext == null || myself == null) {
            return false;
        }
        boolean right = confContext.password == null || confContext.password.equals(password);
        if (screenName != null && !screenName.isEmpty()) {
            confContext.enteredName = screenName;
        }
        if (right && confContext.enteredName != null) {
            changeUserNameByID(confContext.enteredName, myself.nodeId);
        }
        SdkConfUIBridge.getInstance().notifyPasswordValidateResult(right, !right);
        return right;
    }
}
