package app.meeting.session.state;

import com.belrozo.videobox.sip.server.CmmSIPCallItem;

/**
 * The phone's SIP state as the inbound-call and phone-state code read it: whether the PBX is set up,
 * the calls AppSettingsStore keeps, auto-answer, and holding or resuming the current call.
 */
public class SipCallState {

    public static SipCallState instance;
    public boolean autoAnswer;

    public static synchronized SipCallState getState() {
        if (instance == null) {
            instance = new SipCallState();
        }
        return instance;
    }

    private AppSettingsStore store() {
        return AppSettingsStore.getInstance();
    }

    private CmmSIPCallItem current() {
        return store().getSipCallItem(store().getCurrentCallId());
    }

    /** The PBX has handed the phone its SIP settings. */
    public boolean isSipEnabled() {
        return store().getSipPhoneIntegration() != null;
    }

    /** Any call, ringing or not. */
    public static boolean isSipBusy() {
        return AppSettingsStore.getInstance().isBusy();
    }

    /** The calls that neither talk nor wait on hold yet. */
    public int getPendingCount() {
        int count = 0;
        for (String callId : store().getCallIds()) {
            CmmSIPCallItem item = store().getSipCallItem(callId);
            if (!store().isInCall(item) && !store().isCallHolding(item) && !store().isCallAccepted(item)) {
                count++;
            }
        }
        return count;
    }

    public boolean isAutoAnswerEnabled() {
        return autoAnswer;
    }

    /** A call talks or waits on hold. */
    public boolean isInCall() {
        for (String callId : store().getCallIds()) {
            CmmSIPCallItem item = store().getSipCallItem(callId);
            if (store().isInCall(item) || store().isCallHolding(item)) {
                return true;
            }
        }
        return false;
    }

    /** The current call is connected: it talks, waits on hold or was accepted. */
    public boolean isCallConnected() {
        CmmSIPCallItem item = current();
        return item != null && (store().isInCall(item) || store().isCallHolding(item) || store().isCallAccepted(item));
    }

    /** The phone has a call that a cellular call would cut into. */
    public boolean isOffHook() {
        return isSipBusy();
    }

    /** The pushed inbound call is let through to the phone. */
    public void resumeCall() {
        SipInboundCallManager manager = SipInboundCallManager.getInstance();
        if (manager.pendingCall != null) {
            manager.releasePendingCall(manager.pendingCall);
        }
    }

    /** The data network carries on beside the cellular call: the current call goes on. */
    public void resumeOnNetwork() {
        CmmSIPCallItem item = current();
        if (item != null && store().isCallHolding(item)) {
            store().updateCallStatus(item, AppSettingsStore.CALL_STATUS_RESUMED);
        }
    }

    /** No data network beside the cellular call: the current call (talking or just answered) is put on hold. */
    public void holdCallOffline() {
        CmmSIPCallItem item = current();
        if (item != null && (store().isInCall(item) || store().isCallAccepted(item))) {
            store().updateCallStatus(item, AppSettingsStore.CALL_STATUS_HOLD);
        }
    }
}
