package app.meeting.session.state;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.belrozo.videobox.view.sip.SipInCallActivity;

import us.zoom.androidlib.util.HeadsetUtil;

/**
 * The phone call's audio against the device: which call the in-call screen has selected, whether a
 * cellular call holds the line (offHook), and whether the sound goes to the Bluetooth headset.
 */
public class HeadsetCallController {

    private static HeadsetCallController instance;

    public String selectedCallId;
    public boolean offHook;
    /** Set when a cellular call stopped the SIP call's playout. */
    public boolean playoutPaused;
    public boolean headsetRouting;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SipPhoneStateListener phoneStateListener;
    private Context context;
    private AudioManager audioManager;

    public static synchronized HeadsetCallController getInstance() {
        if (instance == null) {
            instance = new HeadsetCallController();
        }
        return instance;
    }

    /** Starts watching the device's cellular call state, once for the application. */
    public void start(Context context) {
        if (phoneStateListener != null && this.context == context.getApplicationContext()) {
            return;
        }
        this.context = context.getApplicationContext();
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        phoneStateListener = new SipPhoneStateListener(this);
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // From Android 12 a phone lets only an app granted the phone state follow the cellular calls:
            // the next start asks again, once the user has let the app read the phone state.
            phoneStateListener = null;
        }
    }

    /** The in-call screen switches to another call: it is resumed and the one talking held. */
    public void selectCall(SipInCallActivity activity, long delay, String callId) {
        activity.N0(callId);
    }

    public void setHeadsetRouting(boolean on) {
        headsetRouting = on;
        if (audioManager != null) {
            audioManager.setBluetoothScoOn(on);
        }
    }

    public void routeToHeadset() {
        setHeadsetRouting(true);
    }

    /** Sends the sound to the headset while one is connected and can carry it. */
    public void applyHeadsetState() {
        HeadsetUtil headset = HeadsetUtil.b();
        setHeadsetRouting(headset.h && headset.j);
    }
}
