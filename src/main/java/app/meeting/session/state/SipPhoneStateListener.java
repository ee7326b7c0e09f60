/*
 * Telephony call-state listener that pauses SIP playout while the phone is off hook and restarts
 * it on return to idle, recording state on the owning HeadsetCallController. When SipCallState is
 * off hook, an off-hook event resumes or holds the SIP call depending on NetworkUtil.a, turns
 * headset routing off and stops playout. Idle restarts playout only if playoutPaused is set, then
 * posts PlayoutRestoreTask.
 */
package app.meeting.session.state;

import app.core.AppContextHolder;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.sip.client.AssistantAppClientMgr;

import java.util.Objects;

import us.zoom.androidlib.util.HeadsetUtil;
import us.zoom.androidlib.util.NetworkUtil;

/**
 * Phone state listener for hold/resume logic.
 */
public class SipPhoneStateListener extends PhoneStateListener {
    public final HeadsetCallController owner;

    public SipPhoneStateListener(HeadsetCallController ctrl) {
        super();
        owner = ctrl;
    }

    @Override
    public void onDataConnectionStateChanged(int state, int networkType) {
    }

    @Override
    public void onCallStateChanged(int state, String callId) {
        super.onCallStateChanged(state, callId);
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // offHook is set on every off-hook event, even when SipCallState is not off hook
                // and nothing else runs.
                owner.offHook = true;
                SipCallState sipCallState = SipCallState.getState();
                if (sipCallState.isOffHook()) {
                    AppContextHolder appController = AppContextHolder.getContext();
                    if (appController != null) {
                        int networkState = NetworkUtil.a(appController);
                        // A network state of 0 from NetworkUtil.a resumes the call; any other
                        // value holds it and shows a long toast.
                        if (networkState == 0) {
                            sipCallState.resumeOnNetwork();
                        } else {
                            sipCallState.holdCallOffline();
                            Toast.makeText(appController,
                                R.string.zm_sip_hold_in_calloffhook_66040,
                                Toast.LENGTH_LONG).show();
                        }
                        owner.setHeadsetRouting(false);
                        AssistantAppClientMgr mgr = AssistantAppClientMgr.a();
                        // Throws NullPointerException if AssistantAppClientMgr.a() gave null,
                        // before the mainboard is checked.
                        Objects.requireNonNull(mgr);
                        Mainboard mainboard = Mainboard.getMainboard();
                        if (mainboard != null && mainboard.isInitialized()) {
                            mgr.stopPlayoutImpl();
                        }
                        // Set even when the mainboard was not ready and playout was not stopped,
                        // so idle will still try to restart it.
                        owner.playoutPaused = true;
                        if (HeadsetUtil.b().h && HeadsetUtil.b().j) {
                            owner.routeToHeadset();
                        }
                    }
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                owner.offHook = false;
                if (owner.playoutPaused) {
                    AssistantAppClientMgr mgr = AssistantAppClientMgr.a();
                    Objects.requireNonNull(mgr);
                    Mainboard mainboard = Mainboard.getMainboard();
                    if (mainboard != null && mainboard.isInitialized()) {
                        mgr.startPlayoutImpl();
                    }
                    owner.playoutPaused = false;
                    // playoutPaused is cleared first, so a repeated idle event does nothing; the
                    // task reapplies headset state after 2000 ms on owner.handler.
                    owner.handler.postDelayed(new PlayoutRestoreTask(owner), 2000L);
                    return;
                }
                return;
            case TelephonyManager.CALL_STATE_RINGING:
                break;
            default:
                return;
        }
    }

}
