// Stands in for the meeting SDK's engine (com.belrozo.videobox.ptapp.PTApp) and its vendor's licence check, which no registry serves.
package com.belrozo.videobox.ptapp;

import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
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
    }

    public void configZoomDomain(String url) {
        zoomDomain = url;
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

    /** The signed-in user's messenger. */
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

    /** The id of the meeting in progress, or null. */
    /** Whether this device is in a meeting. */
    public boolean hasActiveCall() {
        return ConfMgr.getInstance().getConfContext() != null;
    }

    public String getActiveCallId() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null ? null : context.getMeetingId();
    }

    /** 2 while this device is in a meeting, else the call started (0: none). */
    public int getCallStatus() {
        return callStatus == 0 && hasActiveCall() ? 2 : callStatus;
    }

    /** Starts a call (callType 3 audio, 6 video) with the members of a chat group. */
    public boolean startGroupCall(String groupJid, int callType) {
        if (callStatus != 0) {
            return false;
        }
        callStatus = callType;
        callTarget = groupJid;
        return true;
    }

    /** The chat group or contact the current call was started with. */
    public String getCallTarget() {
        return callTarget;
    }

    public MMFileContentMgr getZoomFileContentMgr() {
        return zoomFileContentMgr;
    }

    public com.belrozo.videobox.sip.CallHistoryMgr getCallHistoryMgr() {
        return callHistoryMgr;
    }

    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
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
     * service can't be had: the stand-in knows no company page and answers "".
     */
    public String querySSOVanityURL(String email) {
        return "";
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

    /** The signed-in user's name: the messenger's own entry, "" when none. */
    public String getMyName() {
        com.belrozo.videobox.ptapp.mm.ZoomBuddy myself = zoomMessenger.getMyself();
        return myself == null || myself.getScreenName() == null ? "" : myself.getScreenName();
    }

    /** Whether the account links a calendar to its meetings: signing in can't be had, so none does. */
    public boolean getCalendarIntegrationConfig() {
        return false;
    }

    /** The user's scheduled meetings. */
    public MeetingHelper getMeetingHelper() {
        return meetingHelper;
    }
}
