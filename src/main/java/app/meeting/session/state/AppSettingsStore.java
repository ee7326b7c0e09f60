package app.meeting.session.state;

import android.os.SystemClock;
import android.text.TextUtils;

import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.ISIPCallConfigration;
import com.belrozo.videobox.sip.server.ISIPCallRepositoryController;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The phone (SIP/PBX) call manager and the contact/tab settings that the SDK screens read: it keeps
 * the calls in memory, tracks the current one and tells its listeners about status changes and
 * terminated calls.
 */
public class AppSettingsStore {

    public static final int CALL_STATUS_ACCEPTED = 26;
    public static final int CALL_STATUS_HOLD = 27;
    public static final int CALL_STATUS_IN_CALL = 28;
    public static final int CALL_STATUS_REMOTE_HOLD = 30;
    public static final int CALL_STATUS_RESUMED = 31;

    private static AppSettingsStore instance;

    /** Set while the SIP password dialog is on screen. */
    public boolean showingPasswordDialog;

    private final ListenerList listeners = new ListenerList();
    private final LinkedHashMap<String, CmmSIPCallItem> calls = new LinkedHashMap<>();
    private final ISIPCallConfigration callConfiguration = new ISIPCallConfigration();
    private PTAppProtos.SipPhoneIntegration sipPhoneIntegration;
    private String currentCallId;
    private boolean pbxForbidden;
    private boolean collapseContactGroups;
    private boolean webinarTab;
    private boolean meetingTab = true;

    public static synchronized AppSettingsStore getInstance() {
        if (instance == null) {
            instance = new AppSettingsStore();
        }
        return instance;
    }

    public void addListener(SIPCallEventListenerUI.a_2 listener) {
        listeners.addListener(listener);
    }

    public void removeListener(SIPCallEventListenerUI.a_2 listener) {
        listeners.removeListener(listener);
    }

    public void addSipCallListener(SIPCallEventListenerUI.a_2 listener) {
        addListener(listener);
    }

    public void removeSipCallListener(SIPCallEventListenerUI.a_2 listener) {
        removeListener(listener);
    }

    /** The engine reports a call's new status: the call becomes current unless it is on hold. */
    public void updateCallStatus(CmmSIPCallItem item, int status) {
        calls.put(item.callId, item);
        item.callStatus = status;
        if (item.startTime == 0 && (status == CALL_STATUS_IN_CALL || status == CALL_STATUS_ACCEPTED)) {
            item.startTime = System.currentTimeMillis() / 1000;
        }
        // Its time counts on from the start on the elapsed-time clock, which a change of the phone's clock leaves alone.
        if (item.startTime > 0 && item.connectedAt == 0) {
            item.connectedAt = SystemClock.elapsedRealtime() - (System.currentTimeMillis() / 1000 - item.startTime) * 1000;
        }
        if (!isCallHolding(item)) {
            currentCallId = item.callId;
        }
        for (IListener l : listeners.b()) {
            ((SIPCallEventListenerUI.a_2) l).OnCallStatusUpdate(item.callId, status);
        }
    }

    /** The engine ended a call. */
    public void terminateCall(String callId, int errorCode) {
        CmmSIPCallItem item = calls.remove(callId);
        if (item == null) {
            return;
        }
        // The PBX keeps the ended call in its history: the peer at its end, missed if it never connected.
        String name = item.peerDisplayName == null ? "" : item.peerDisplayName;
        String number = item.peerNumber == null ? "" : item.peerNumber;
        ISIPCallRepositoryController.addCallHistory(new PTAppProtos.PBXCallHistoryProto(UUID.randomUUID().toString(),
                item.startTime > 0 ? item.startTime : System.currentTimeMillis() / 1000, item.inbound ? number : null,
                item.inbound ? name : null, item.inbound ? null : number, item.inbound ? null : name, item.inbound,
                item.inbound && item.startTime == 0, null));
        if (TextUtils.equals(callId, currentCallId)) {
            currentCallId = calls.isEmpty() ? null : calls.keySet().iterator().next();
        }
        for (IListener l : listeners.b()) {
            ((SIPCallEventListenerUI.a_2) l).OnCallTerminate(callId, errorCode);
        }
    }

    /** The PBX refused the SIP password (403). */
    public void setPbxForbidden(boolean forbidden) {
        pbxForbidden = forbidden;
    }

    public boolean isPbxForbidden() {
        return pbxForbidden;
    }

    /**
     * Registers the phone again with the new SIP password: the stand-in PBX takes any password, so
     * the 403 state ends and the registration time is now.
     */
    public void updatePassword(String password) {
        pbxForbidden = false;
        callConfiguration.a = 1;
        callConfiguration.lastRegistration = System.currentTimeMillis() / 1000;
    }

    public String getCurrentCallId() {
        return currentCallId;
    }

    public String getCurrentCallID() {
        return getCurrentCallId();
    }

    public CmmSIPCallItem getSipCallItem(String callId) {
        return callId == null ? null : calls.get(callId);
    }

    public CmmSIPCallItem getCallItemByCallID(String callId) {
        return getSipCallItem(callId);
    }

    /** The ids of all calls, oldest first. */
    public List<String> getCallIds() {
        return new ArrayList<>(calls.keySet());
    }

    /** The messenger contact with this JID, if the messenger knows one. */
    public ZoomBuddy getBuddy(String jid) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger == null || jid == null ? null : messenger.getBuddyWithJID(jid);
    }

    public int getCallCount() {
        return calls.size();
    }

    /** Busy while any call exists. */
    public boolean isBusy() {
        return !calls.isEmpty();
    }

    public boolean isCallActive(String callId) {
        CmmSIPCallItem item = getSipCallItem(callId);
        return item != null && isInCall(item);
    }

    public boolean isInCall(CmmSIPCallItem item) {
        return item.f() == CALL_STATUS_IN_CALL || item.f() == CALL_STATUS_RESUMED;
    }

    public boolean isCallHolding(CmmSIPCallItem item) {
        return item.f() == CALL_STATUS_HOLD || item.f() == CALL_STATUS_REMOTE_HOLD;
    }

    public boolean isCallAccepted(CmmSIPCallItem item) {
        return item.f() == CALL_STATUS_ACCEPTED;
    }

    /** Seconds since the call connected, 0 before. */
    public long getCallElapsedTime(CmmSIPCallItem item) {
        return item.b() > 0 ? (SystemClock.elapsedRealtime() - item.connectedAt) / 1000 : 0;
    }

    /** The peer's name, else its number; "" without a call. */
    public String getDisplayName(CmmSIPCallItem item) {
        if (item == null) {
            return "";
        }
        return TextUtils.isEmpty(item.l()) ? (item.m() == null ? "" : item.m()) : item.l();
    }

    public boolean isMeetingRequest(String callId) {
        CmmSIPCallItem item = getSipCallItem(callId);
        return item != null && item.v();
    }

    /** Hands the current call over to the held call's peer: both calls leave this phone. */
    public void transferCall(String fromCallId, String toCallId) {
        if (getSipCallItem(fromCallId) == null || getSipCallItem(toCallId) == null) {
            return;
        }
        terminateCall(fromCallId, 0);
        terminateCall(toCallId, 0);
    }

    public PTAppProtos.SipPhoneIntegration getSipPhoneIntegration() {
        return sipPhoneIntegration;
    }

    /** The PBX service answered the user-info query with the phone's SIP settings. */
    public void setSipPhoneIntegration(PTAppProtos.SipPhoneIntegration integration) {
        sipPhoneIntegration = integration;
        for (IListener listener : listeners.b()) {
            ((SIPCallEventListenerUI.a_2) listener).OnRequestDoneForQueryPBXUserInfo();
        }
    }

    /** None while the phone was never registered (no native handle), as the SDK gives none then. */
    public ISIPCallConfigration getCallConfiguration() {
        return callConfiguration.a == 0 ? null : callConfiguration;
    }

    public boolean collapseContactGroupsByDefault() {
        return collapseContactGroups;
    }

    public boolean shouldShowWebinarTab() {
        return webinarTab;
    }

    public boolean shouldShowMeetingTab() {
        return meetingTab;
    }
}
