// Stands in for the meeting SDK's PBX call service (com.belrozo.videobox.sip.server.ISIPCallAPI), which no registry serves.
package com.belrozo.videobox.sip.server;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import app.meeting.session.state.AppSettingsStore;
import app.meeting.session.state.PendingCall;
import app.meeting.session.state.SipInboundCallManager;
import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * The phone's PBX service: a is its handle. It hands out the call-history repository, checks pushed
 * inbound calls against the calls the phone has (AppSettingsStore) and lets them in, opening the
 * in-call screen on them, or turns them away; a turned-away call is kept in the history as missed.
 */
public class ISIPCallAPI {

    public long a = 1L;
    private final ListenerList listeners = new ListenerList();
    /** The numbers the PBX lets this user call out as, each with its name, and the one it shows (null: none chosen). */
    public final Map<String, String> callerIds = new LinkedHashMap<>();
    public String callerId;

    public long getRepositoryControllerImpl(long handle) {
        return handle == a ? handle : 0L;
    }

    /** The PBX's push announces an inbound call: the inbound-call manager takes it and has it checked. A blocked number's call is not put through. */
    public void pushInboundCall(String number, String tag) {
        if (ISIPCallRepositoryController.isBlocked(number)) {
            return;
        }
        SipInboundCallManager manager = SipInboundCallManager.getInstance();
        listeners.addListener(manager);
        manager.pendingCall = new PendingCall(number, tag);
        manager.checkDuplicatePush();
    }

    /**
     * Whether the phone already has a call from this number; the answer also comes back later on the
     * main thread as OnInboundCallPushDuplicateChecked.
     */
    public boolean inboundCallPushDuplicateCheckImpl(long handle, final String number) {
        if (handle != a || TextUtils.isEmpty(number)) {
            return false;
        }
        AppSettingsStore store = AppSettingsStore.getInstance();
        boolean found = false;
        for (String callId : store.getCallIds()) {
            found |= number.equals(store.getSipCallItem(callId).peerNumber);
        }
        final boolean duplicate = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (IListener listener : listeners.b()) {
                    ((SIPCallEventListenerUI.a_2) listener).OnInboundCallPushDuplicateChecked(duplicate, number);
                }
            }
        });
        return duplicate;
    }

    /** Action 1 lets the pushed call ring in under its tag (the in-call screen shows it); action 0 turns it away as a missed call. */
    public boolean inboundCallPushReleaseImpl(long handle, int action, String number, String tag, String returnCode,
            String pushMessage) {
        if (handle != a) {
            return false;
        }
        // The caller is named as the contact with this number, if the directory has one.
        ZoomBuddy caller = PTApp.getInstance().getZoomMessenger().getBuddyWithSipPhone(number);
        if (action == 1) {
            CmmSIPCallItem item = new CmmSIPCallItem(tag.hashCode());
            item.callId = tag;
            item.peerNumber = number;
            item.peerDisplayName = caller == null ? null : BuddyNameUtil.getBuddyDisplayName(caller, null);
            item.peerJid = caller == null ? null : caller.getJid();
            item.inbound = true;
            AppSettingsStore.getInstance().updateCallStatus(item, AppSettingsStore.CALL_STATUS_ACCEPTED);
            if (AppContext.appContext != null) {
                SipInCallActivity.O0(AppContext.appContext);
            }
        } else {
            // Without a contact the record's name is empty, as a protobuf string never is null.
            ISIPCallRepositoryController.addCallHistory(new PTAppProtos.PBXCallHistoryProto(UUID.randomUUID().toString(),
                    System.currentTimeMillis() / 1000, number, caller == null ? "" : BuddyNameUtil.getBuddyDisplayName(caller, null),
                    null, null, true, true, null));
        }
        return true;
    }
}
