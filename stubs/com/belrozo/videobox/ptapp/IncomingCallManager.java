// Stands in for the meeting SDK's incoming meeting-call manager (com.belrozo.videobox.ptapp.IncomingCallManager), which no registry serves.
package com.belrozo.videobox.ptapp;

import android.content.Context;
import android.content.Intent;

import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.CallingActivity;

/**
 * The meeting call ringing on this device, and the calls that rang out unanswered (or came while another rang).
 */
public class IncomingCallManager {

    private static IncomingCallManager instance;
    /** The caller of the call that rings, null when none rings. */
    private String caller;
    /** When the call that rings came (elapsed-time clock, as the ringing screen counts its minute). */
    private long ringingSince;
    private int missedCount;

    public static synchronized IncomingCallManager getInstance() {
        if (instance == null) {
            instance = new IncomingCallManager();
        }
        return instance;
    }

    /** A meeting call from {@code caller} starts to ring: the ringing screen shows it. */
    public void onIncomingCall(String caller) {
        // One call rings at a time: another coming meanwhile is turned away as missed, under its own caller.
        if (this.caller != null) {
            String ringing = this.caller;
            long since = ringingSince;
            this.caller = caller;
            ringingSince = android.os.SystemClock.elapsedRealtime();
            onCallTimeout();
            this.caller = ringing;
            ringingSince = since;
            return;
        }
        this.caller = caller;
        ringingSince = android.os.SystemClock.elapsedRealtime();
        Context context = AppContext.appContext;
        if (context != null) {
            context.startActivity(new Intent(context, CallingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public String getCaller() {
        return caller;
    }

    /** The ringing call was not answered in time: it counts as missed. */
    public void onCallTimeout() {
        if (caller != null) {
            missedCount++;
            // The recent calls keep it as a missed (1) incoming (1) video call (1) from the caller.
            app.meeting.session.CallPeerInfo call = new app.meeting.session.CallPeerInfo();
            call.label = java.util.UUID.randomUUID().toString();
            call.peerType = 1;
            call.useBuddyJid = 1;
            call.status = 1;
            call.ownerName = caller;
            // Dated when it rang (the recent calls read it as the call's start), not when its minute ran out.
            call.timestamp = System.currentTimeMillis() - (android.os.SystemClock.elapsedRealtime() - ringingSince);
            PTApp.getInstance().getCallHistoryMgr().addCallHistory(call);
            caller = null;
        }
    }

    public int getMissedCount() {
        return missedCount;
    }
}
