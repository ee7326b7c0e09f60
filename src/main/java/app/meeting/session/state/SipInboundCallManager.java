/*
 * Lazily created singleton listening for SIP call events that tracks one current pending inbound
 * push call and a map of pending calls keyed by number. checkDuplicatePush asks the SIP API to
 * check the current call's number, and OnInboundCallPushDuplicateChecked acts on the reply: a
 * duplicate is dropped, otherwise the call is resumed through SipCallState or cancelled. A pending
 * call stays live for 30 seconds from receivedTime, and only while its number is non-empty and not
 * blocked.
 */
package app.meeting.session.state;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sip.server.ISIPCallAPI;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import app.meeting.session.SipCallStub;

/**
 * Handles incoming calls, duplicate detection, and push state.
 */
public class SipInboundCallManager extends SIPCallEventListenerUI.b_2 {
    public static volatile SipInboundCallManager instance;
    public PendingCall pendingCall;
    public HashSet<String> blockedNumbers = new HashSet();
    public HashMap<String, PendingCall> pendingCallsByNumber = new HashMap(5);
    /**
     * Decides whether listeners hear about dropped duplicates, and also feeds the resume condition
     * in OnInboundCallPushDuplicateChecked.
     */
    public boolean notifyOnDrop;
    public List<InboundCallListener> listeners = new ArrayList(3);

    public final boolean isExpired(PendingCall pendingCall) {
        if (pendingCall == null) {
            return false;
        }
        // Math.abs makes a receivedTime ahead of the clock count like one behind it: 31 s either
        // way is expired, 29 s is not. A null call never expires.
        return Math.abs(System.currentTimeMillis() - pendingCall.receivedTime) > 30000L;
    }

    public final boolean isEligibleForPush(PendingCall pendingCall) {
        if (pendingCall == null || TextUtils.isEmpty(pendingCall.number)) {
            return false;
        }
        // blockedNumbers matches exact strings only, so the same number written differently is not
        // blocked.
        return !pendingCall.number.isEmpty() && !blockedNumbers.contains(pendingCall.number);
    }

    public final boolean isCurrentCallExpired() {
        return isExpired(pendingCall);
    }

    public final boolean isCurrentCallPending() {
        return isEligibleForPush(pendingCall);
    }

    public void checkDuplicatePush() {
        if (pendingCall != null && pendingCall.checked) {
            return;
        }
        
        // An expired call is returned from without being cleared; only a null, empty-number or
        // blocked call is nulled below.
        if (isCurrentCallExpired()) {
            return;
        }
        
        if (isCurrentCallPending()) {
            boolean duplicate = false;
            String pushNumber = pendingCall.number;
            ISIPCallAPI pTCallService = PTApp.getInstance().getSipCallAPI();
            if (pTCallService != null) {
                long nativeHandle = pTCallService.a;
                if (nativeHandle != 0L) {
                    duplicate = pTCallService.inboundCallPushDuplicateCheckImpl(nativeHandle, pushNumber);
                }
            }
            // checked is set only when the native check returns true; otherwise the call stays
            // unchecked and the next call checks again.
            if (duplicate) {
                pendingCall.checked = true;
            }
        } else {
            pendingCall = null;
        }
    }

    public final void notifyListenersDropped(String number) {
        if (listeners != null) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onNumberDropped(number);
            }
        }
    }

    @Override
    public void OnInboundCallPushDuplicateChecked(boolean isDuplicate, String pushNumber) {
        if (pendingCall == null || pushNumber == null || !pushNumber.equals(pendingCall.number)) {
            return;
        }
        
        if (isDuplicate) {
            if (notifyOnDrop) {
                notifyListenersDropped(pushNumber);
            }
            pendingCall = null;
            return;
        }

        SipCallState state = SipCallState.getState();
        // Nothing happens while the call is expired or ineligible, or while SipCallState reports a
        // pending count above zero.
        if (isCurrentCallExpired() || !isCurrentCallPending()
                || SipCallState.getState().getPendingCount() > 0) {
            return;
        }
        // Resumes only when there is no active call and SIP is not busy; otherwise
        // cancelPendingCall clears the tag and passes the call to handlePendingCall.
        if (((pendingCall != null && TextUtils.equals(pendingCall.number, pushNumber)) || (!notifyOnDrop && !state.isAutoAnswerEnabled()))
                && !state.isInCall() && !SipCallState.isSipBusy()) {
            state.resumeCall();
        } else {
            cancelPendingCall(pendingCall);
        }
    }

    @Override
    public void OnRegisterResult(SipCallStub sipCallStub) {
        super.OnRegisterResult(sipCallStub);
        // super runs before the null check, so a null stub reaches it and only then throws
        // NullPointerException.
        Objects.requireNonNull(sipCallStub);
    }

    @Override
    public void OnSIPCallServiceStarted() {
        super.OnSIPCallServiceStarted();
        SipCallState state = SipCallState.getState();
        if (!isCurrentCallExpired() && isCurrentCallPending() && !state.isInCall() && !SipCallState.isSipBusy()) {
            checkDuplicatePush();
        }
    }

    public void handlePendingCall(PendingCall pendingCall) {
        if (pendingCall == null) {
            return;
        }
        // With a connected call the pending call is released via the SIP API; otherwise the first
        // call stored per number is kept. Either way a current pendingCall with the same number is
        // cleared.
        if (SipCallState.instance != null && SipCallState.getState().isCallConnected()) {
            releasePendingCall(pendingCall);
        } else if (!TextUtils.isEmpty(pendingCall.number) && !pendingCallsByNumber.containsKey(pendingCall.number)) {
            pendingCallsByNumber.put(pendingCall.number, pendingCall);
        }
        
        if (this.pendingCall != null && this.pendingCall.number != null 
                && this.pendingCall.number.equals(pendingCall.number)) {
            this.pendingCall = null;
        }
    }

    public void cancelPendingCall(PendingCall pendingCall) {
        // A null argument throws here, before handlePendingCall's null check; the cleared tag
        // makes a later release use action 0.
        pendingCall.tag = "";
        handlePendingCall(pendingCall);
    }

    public void resetListeners() {
        if (listeners == null) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onReset();
        }
    }

    public final boolean releaseInboundCall(@NonNull int action, String number, String tag, String returnCodeSt, String pushMessage) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        
        ISIPCallAPI pTCallService = PTApp.getInstance().getSipCallAPI();
        if (pTCallService == null) {
            return false;
        }
        
        // pendingCall is cleared once the number and API checks pass, even if the zero-handle case
        // then returns false.
        pendingCall = null;
        long nativeHandle = pTCallService.a;
        return nativeHandle != 0L && pTCallService.inboundCallPushReleaseImpl(nativeHandle, action, number, tag, returnCodeSt, pushMessage);
    }

    public boolean releasePendingCall(PendingCall pendingCall) {
        if (pendingCall == null) {
            return false;
        }
        // A null or empty tag selects action 0 with an empty tag; otherwise action 1 carries the
        // call's tag.
        if (TextUtils.isEmpty(pendingCall.tag)) {
            return releaseInboundCall(0, pendingCall.number, "", "", "");
        }
        return releaseInboundCall(1, pendingCall.number, pendingCall.tag, "", "");
    }

    public interface InboundCallListener {
        void onNumberDropped(String number);

        void onReset();
    }

    public static SipInboundCallManager getInstance() {
        if (instance == null) {
            synchronized (SipInboundCallManager.class) {
                if (instance == null) {
                    instance = new SipInboundCallManager();
                }
            }
        }
        return instance;
    }
}
