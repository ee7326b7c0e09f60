// Stands in for the meeting SDK's engine (com.belrozo.videobox.ptapp.PTApp) and its vendor's licence check, which no registry serves.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.GroupMemberSynchronizer;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * The engine's process state: the SDK authorisation, the web sign-in and the running meeting's number.
 * The vendor's check of the app's SDK key and secret can't be had: this stand-in always refuses it.
 */
public class PTApp {

    private final MeetingHelper meetingHelper = new MeetingHelper();

    /** The vendor's answer to a key and secret it does not accept. */
    public static final int SDK_AUTH_REFUSED = 3023;

    private static PTApp instance;
    /** -1 until an authorisation was asked for; 0 would mean authorised. */
    private int sdkAuthResult = -1;
    private boolean webSignedOn = false;
    private String zoomDomain;
    private String ssoUrl;
    private String recentJid;
    /** The sink the engine tells about conference instances. */
    public PTAppAPI4SDKSinkUI sdkSink;

    /** The most members a group chat may have. */
    public static final int MAX_CHAT_GROUP_BUDDIES = 500;
    private final ZoomMessenger zoomMessenger = new ZoomMessenger();
    private final com.belrozo.videobox.sip.CallHistoryMgr callHistoryMgr = new com.belrozo.videobox.sip.CallHistoryMgr();
    private final com.belrozo.videobox.sip.server.ISIPCallAPI sipCallAPI = new com.belrozo.videobox.sip.server.ISIPCallAPI();
    private final MMFileContentMgr zoomFileContentMgr = new MMFileContentMgr();
    private final GroupMemberSynchronizer groupMemberSynchronizer = new GroupMemberSynchronizer();
    /** 0 when the user is in no call or meeting. */
    private int callStatus = 0;
    private String callTarget;
    private String deviceToken;
    private String deviceId;
    private final NotificationSettingMgr notificationSettingMgr = new NotificationSettingMgr();

    public static synchronized PTApp getInstance() {
        if (instance == null) {
            instance = new PTApp();
        }
        return instance;
    }

    /**
     * Sends the app's key and secret to the vendor; the answer arrives later on the main thread
     * through PTUI's SDK-auth listeners. The vendor stand-in refuses every key.
     */
    public void sdk_Auth(String appKey, String appSecret) {
        sdkAuthResult = SDK_AUTH_REFUSED;
        final int result = sdkAuthResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PTUI.getInstance().dispatchSDKAuth(result);
            }
        });
    }

    public int getSdkAuthResult() {
        return sdkAuthResult;
    }

    public boolean isWebSignedOn() {
        return webSignedOn;
    }

    public void logout(int reason) {
        webSignedOn = false;
        // A signed-out device takes no more meeting and chat notifications.
        app.push2.PushRegistrar.getInstance().unregister();
    }

    public void configZoomDomain(String url) {
        zoomDomain = url;
    }

    /** This SDK's version. */
    public static final String SDK_VERSION = "4.6.0";
    /** PTUI events: the version check found a newer version, or none. */
    public static final int PT_EVENT_NEW_VERSION_READY = 24, PT_EVENT_NO_NEW_VERSION = 25;
    /** The newest release the vendor's update service has published: this one until it publishes another. */
    private String latestVersion = SDK_VERSION;
    private String latestReleaseNote;
    private String latestVersionUrl;

    /** The vendor's update service publishes a release (its version, notes and package address). */
    public void publishLatestVersion(String version, String releaseNote, String url) {
        latestVersion = version;
        latestReleaseNote = releaseNote;
        latestVersionUrl = url;
    }

    /** Asks the update service for its newest release; the answer comes as a PTUI event. */
    public void checkForUpdates() {
        postPTAppEvent(SDK_VERSION.equals(latestVersion) ? PT_EVENT_NO_NEW_VERSION : PT_EVENT_NEW_VERSION_READY, 0);
    }

    /** A PTUI event that the service answers with later, on the main thread. */
    private static void postPTAppEvent(final int event, final long result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PTUI.getInstance().dispatchPTAppEvent(event, result);
            }
        });
    }

    public String getLatestVersionString() {
        return latestVersion;
    }

    public String getLatestVersionReleaseNote() {
        return latestReleaseNote;
    }

    public String getLatestVersionUrl() {
        return latestVersionUrl;
    }

    /** PTUI events: a sign-in's result (0 is success), and a sign-in error. */
    public static final int PT_EVENT_ON_LOGIN = 0, PT_EVENT_ON_AUTH = 8, PT_EVENT_ON_LOGIN_FAILED = 9;
    /** The sign-in vendor's answer to an account it does not accept. */
    public static final int LOGIN_REFUSED = 1001;
    /** The sign-in types that no sign-in was kept for. */
    public static final int LOGIN_TYPE_NONE = 102;
    private boolean tokenExpired;
    private boolean appActive;

    /** A sign-in waits for the vendor's answer: the vendor answers at once, so none waits. */
    public boolean isAuthenticating() {
        return false;
    }

    /** The engine reaches its servers without a proxy. */
    public boolean isDirectCallAvailable() {
        return true;
    }

    /** The type of the last account signed in on this device (kept in the SDK's preferences). */
    public int getPTLoginType() {
        return PreferenceUtil.readIntValue("login_type", LOGIN_TYPE_NONE);
    }

    /**
     * Signs in again with the kept account; false when no request went out. Sign-in is the
     * vendor's service, which can't be had: it refuses, so none goes out.
     */
    public boolean autoSignin() {
        return false;
    }

    /**
     * Signs in with the meeting service's own account. The sign-in vendor can't be had: it refuses
     * every account, and the answer comes as a sign-in result event.
     */
    public void loginWithPassword(String userName, String password) {
        postPTAppEvent(PT_EVENT_ON_LOGIN, LOGIN_REFUSED);
    }

    public void setTokenExpired(boolean expired) {
        tokenExpired = expired;
    }

    public boolean isTokenExpired() {
        return tokenExpired;
    }

    /** The legacy messenger: its sign-in and its one-to-one chat sessions. */
    public IMHelper getIMHelper() {
        return imHelper;
    }

    private final IMHelper imHelper = new IMHelper();

    /** Whether the app is in front, as the app's context last told. */
    public void setAppActive(boolean active) {
        appActive = active;
    }

    public boolean isAppActive() {
        return appActive;
    }

    /** The number of the meeting in progress, or 0. */
    public long getActiveMeetingNo() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? 0 : context.meetingNo;
    }

    /** The engine stand-in has no customised meeting UI. */
    public boolean isSdkEnableCustomizedUI() {
        return false;
    }

    public boolean isSdkNeedWaterMark() {
        return false;
    }

    public void setPTAppAPI4SDKSink(PTAppAPI4SDKSinkUI sink) {
        sdkSink = sink;
    }

    /** Registers the device's push token (and device id) for meeting and chat notifications. */
    public void nos_SetDeviceToken(String token, String deviceId) {
        this.deviceToken = token;
        this.deviceId = deviceId;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public GroupMemberSynchronizer getGroupMemberSynchronizer() {
        return groupMemberSynchronizer;
    }

    /** Whether this device is in a meeting. */
    public boolean hasActiveCall() {
        return ConfMgr.getInstance().getConfContext() != null;
    }

    /** The id of the meeting in progress, or null. */
    public String getActiveCallId() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? null : context.getMeetingId();
    }

    /** 2 while this device is in a meeting, 1 while a call started connects, 0 for none. */
    public int getCallStatus() {
        return callStatus == 0 && hasActiveCall() ? 2 : callStatus;
    }

    /** Starts a call (callType 3 audio, 6 video) with the members of a chat group. */
    public boolean startGroupCall(String groupJid, int callType) {
        if (callStatus != 0) {
            return false;
        }
        callStatus = 1;
        callTarget = groupJid;
        if (zoomMessenger.getBuddyWithJID(groupJid) != null) {
            // A call to a contact enters the recent calls as outgoing (2), by video (1) or audio (2).
            app.meeting.session.CallPeerInfo call = new app.meeting.session.CallPeerInfo();
            call.label = java.util.UUID.randomUUID().toString();
            call.peerType = callType == 6 ? 1 : 2;
            call.useBuddyJid = 2;
            call.fallbackJid = groupJid;
            call.timestamp = System.currentTimeMillis();
            call.resolveBuddyName();
            callHistoryMgr.addCallHistory(call);
        }
        notifyCallStatusChanged();
        return true;
    }

    /** The call ends with the meeting this device leaves. */
    public void endCall() {
        callStatus = 0;
    }

    /** PTUI event: the call status changed (its result is the new getCallStatus). */
    public static final int PT_EVENT_CALL_STATUS_CHANGED = 22;

    public void notifyCallStatusChanged() {
        postPTAppEvent(PT_EVENT_CALL_STATUS_CHANGED, getCallStatus());
    }

    /** The chat group or contact the current call was started with. */
    public String getCallTarget() {
        return callTarget;
    }

    private final ZoomFileInfoChecker zoomFileInfoChecker = new ZoomFileInfoChecker();

    public ZoomFileInfoChecker getZoomFileInfoChecker() {
        return zoomFileInfoChecker;
    }

    public MMFileContentMgr getZoomFileContentMgr() {
        return zoomFileContentMgr;
    }

    public com.belrozo.videobox.sip.CallHistoryMgr getCallHistoryMgr() {
        return callHistoryMgr;
    }

    private final com.belrozo.videobox.ptapp.mm.UnSupportMessageMgr unsupportMessageMgr = new com.belrozo.videobox.ptapp.mm.UnSupportMessageMgr();

    public com.belrozo.videobox.ptapp.mm.UnSupportMessageMgr getUnsupportMessageMgr() {
        return unsupportMessageMgr;
    }

    /** The PBX phone's call service. */
    public com.belrozo.videobox.sip.server.ISIPCallAPI getSipCallAPI() {
        return sipCallAPI;
    }

    /** The signed-in user's messenger. */
    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    private final PTSettingHelper settingHelper = new PTSettingHelper();

    public PTSettingHelper getSettingHelper() {
        return settingHelper;
    }

    public NotificationSettingMgr getNotificationSettingMgr() {
        return notificationSettingMgr;
    }

    public int getMaxChatGroupBuddyNumber() {
        return MAX_CHAT_GROUP_BUDDIES;
    }

    /** The meeting service's web domain the app configured, or null. */
    public String getZoomDomain() {
        return zoomDomain;
    }

    /** The company's single-sign-on page the user signs in through. */
    public void setSSOURL(String url) {
        ssoUrl = url;
    }

    public String getSSOURL() {
        return ssoUrl;
    }

    /**
     * Asks the sign-in service for the single-sign-on page of this e-mail's company. The sign-in
     * service can't be had: the stand-in knows no company page, answers "" and tells that no
     * domain matches.
     */
    public String querySSOVanityURL(String email) {
        PTUI.getInstance().dispatchPTAppEvent(PTUI.EVENT_SSO_LOGIN_FAILED, PTUI.SSO_NO_MATCH_DOMAIN);
        return "";
    }

    /** Signs an e-mail up with the sign-up service, which can't be had: it refuses. */
    public void signup(String email) {
        postPTAppEvent(PTUI.EVENT_SIGNUP_RESULT, PTUI.SIGNUP_REFUSED);
    }

    /** The JID of the last signed-in user, kept for the next sign-in. */
    public void setRencentJid(String jid) {
        recentJid = jid;
    }

    /**
     * The signed-in account, or null: signing in is the vendor's service, which can't be had, so
     * no account is ever signed in here.
     */
    public PTUserProfile getCurrentUserProfile() {
        return null;
    }

    /** The signed-in user's name as the messenger shows it (the e-mail without a screen name), "" when none. */
    public String getMyName() {
        com.belrozo.videobox.ptapp.mm.ZoomBuddy myself = zoomMessenger.getMyself();
        return myself == null ? "" : com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getMyDisplayName(myself);
    }

    /** Whether the account links a calendar to its meetings: signing in can't be had, so none does. */
    public boolean getCalendarIntegrationConfig() {
        return false;
    }

    /** The user's scheduled meetings. */
    public MeetingHelper getMeetingHelper() {
        return meetingHelper;
    }

    private final java.util.List<com.belrozo.videobox.CmmSavedMeeting> savedMeetings = new java.util.ArrayList<>();

    /** A meeting joined before, newest first in the saved list. */
    public void addSavedMeeting(com.belrozo.videobox.CmmSavedMeeting meeting) {
        savedMeetings.add(0, meeting);
    }

    /** The meetings joined before, newest first. */
    public java.util.List<com.belrozo.videobox.CmmSavedMeeting> getSavedMeetingList() {
        return new java.util.ArrayList<>(savedMeetings);
    }

    private final java.util.List<RoomDevice> roomDevices = new java.util.ArrayList<>();

    /** The account's meeting-room systems. */
    public java.util.List<RoomDevice> getRoomDevices() {
        return roomDevices;
    }

    private final FavoriteMgr favoriteMgr = new FavoriteMgr();

    /** The user's favourite contacts. */
    public FavoriteMgr getFavoriteMgr() {
        return favoriteMgr;
    }

    /** The region whose order names are written in (family name first for CN, JP, KR). */
    public String getRegionCodeForNameFormating() {
        return java.util.Locale.getDefault().getCountry();
    }

    private boolean syncUserGroupOn;

    /** Whether the company directory's groups are synced and listed one by one. */
    public boolean isSyncUserGroupON() {
        return syncUserGroupOn;
    }

    /** The account's directory-group sync setting changed. */
    public void setSyncUserGroupON(boolean on) {
        syncUserGroupOn = on;
    }

    private final ZoomProductHelper zoomProductHelper = new ZoomProductHelper();

    public ZoomProductHelper getZoomProductHelper() {
        return zoomProductHelper;
    }

    public boolean hasZoomMessenger() {
        return zoomMessenger != null;
    }

    /** Whether the account's policy forbids sending files. */
    public boolean isFileTransferDisabled() {
        return false;
    }

    /** Whether the way the user signed in offers the messenger's chats. */
    public boolean isCurrentLoginTypeSupportIM() {
        return zoomMessenger != null;
    }
}
