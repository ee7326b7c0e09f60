// Stands in for the meeting SDK's meeting host screen (com.belrozo.videobox.ConfActivity), which no registry serves.
package com.belrozo.videobox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.FeccComponent;
import com.belrozo.videobox.util.PreferenceUtil;

import app.core.ConfOrientationListener;
import app.core.StartConfActivityTask;
import app.core.VolumeChangeReceiver;
import app.core.WifiSignalPoller;
import k.a.a.b.h_2;
import us.zoom.androidlib.app.ZMActivity;

/**
 * The meeting screen's base: a plain activity that hosts the project's in-meeting fragments,
 * dialogs and tips and runs the EventActions queued on it.
 */
public class ConfActivity extends ZMActivity {

    /** Far-end camera control of this meeting screen. */
    private final FeccComponent mFeccComponent = new FeccComponent();

    public FeccComponent getmFeccComponent() {
        return mFeccComponent;
    }

    /** Log tag. */
    public static final String p = "ConfActivity";
    /** Intent actions: join by URL, return to the meeting, start a meeting. */
    public static final String q = "com.belrozo.videobox.action.JOIN_BY_URL";
    public static final String r = "com.belrozo.videobox.action.RETURN_TO_CONF";
    public static final String s_2 = "com.belrozo.videobox.action.START_CONF";

    /** Volume of the meeting's voice stream last set, and the one asked for. */
    public static int A;
    public static int z_2;
    public static Runnable D;
    public static AudioManager G;
    public static final Handler y_2 = new Handler(Looper.getMainLooper());

    /** Meeting options set by the app that started the meeting. */
    public final Options I = new Options();
    /** Per-join state. */
    private final JoinState joinState = new JoinState();
    /** Follows the device's turns while the screen is in front. */
    private ConfOrientationListener orientationListener;
    /** Follows the volume keys while the screen is in front. */
    private final VolumeChangeReceiver volumeReceiver = new VolumeChangeReceiver();
    /** Reads the Wi-Fi signal out to the engine every ten seconds while the screen is in front. */
    private final WifiSignalPoller wifiSignalPoller = new WifiSignalPoller();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientationListener = new ConfOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        orientationListener.enable();
        registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
        y_2.post(wifiSignalPoller);
    }

    @Override
    protected void onPause() {
        orientationListener.disable();
        unregisterReceiver(volumeReceiver);
        y_2.removeCallbacks(wifiSignalPoller);
        super.onPause();
    }

    /** The panel that shows the participants' videos; none until the video scenes set it. */
    public app.conf.more.ConfPanelController.PanelListener O;

    public app.conf.more.ConfPanelController.PanelListener L0() {
        return O;
    }

    /** Whether the meeting's audio is connected, and the last action code raised. */
    boolean audioConnected;
    int lastActionCode;

    public static class Options {
        public boolean noMeetingErrorMsg, disconnectAudioDisabled, inviteDisabled, showUnmuteConfirm;

        public boolean isMbNoMeetingErrorMsg() {
            return noMeetingErrorMsg;
        }

        public boolean isDisconnectAudioDisabled() {
            return disconnectAudioDisabled;
        }

        public boolean isInviteDisabled() {
            return inviteDisabled;
        }

        public boolean isShowUnmuteConfirm() {
            return showUnmuteConfirm;
        }
    }

    /** c: the name/password dialog was already asked for in this join. */
    public static class JoinState {
        public boolean c;
    }

    /** Called back when a meeting lookup ends. */
    public interface w {
        void a(boolean started);
    }

    /** Base of the host's own simple dialogs: a message with an OK button. */
    public static class HostDialog extends h_2 {
        final int message;

        HostDialog(int message) {
            this.message = message;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity()).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).create();
        }
    }

    /** Asks whether to move the meeting to this device. */
    public static class r_2 extends HostDialog {
        public static int a = 1;

        public r_2() {
            super(R.string.zm_msg_move_meeting_here);
        }
    }

    /** Asks before opening a meeting link while in a meeting. */
    public static class v extends HostDialog {
        public v() {
            super(R.string.zm_msg_leave_to_open_link);
        }
    }

    /** Tells that the meeting needs registration. */
    public static class x extends HostDialog {
        public x() {
            super(R.string.zm_msg_meeting_need_register);
        }
    }

    /** The screen class that shows a meeting. */
    public static Class<?> I0(Context context) {
        return ConfActivityNormal.class;
    }

    /**
     * Starts meeting {@code meetingNumber} as its host; false when a meeting is already in
     * progress or the number is not valid.
     */
    public static boolean B1(ZMActivity activity, long meetingNumber, String meetingId) {
        if (activity == null || meetingNumber <= 0 || ConfMgr.getInstance().getConfContext() != null) {
            return false;
        }
        ConfMgr.getInstance().startConference(meetingNumber, PreferenceUtil.readStringValue("screen_name", ""), true);
        new StartConfActivityTask(activity).run();
        return true;
    }

    /** Brings the running meeting's screen to the front. */
    public static void w1(android.app.Activity activity) {
        if (activity != null && ConfMgr.getInstance().getConfContext() != null) {
            activity.startActivity(new android.content.Intent(activity, I0(activity))
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
        }
    }

    /** Records the voice stream volume the user moved to. */
    public static void c1(boolean up, int volume, int streamType) {
        A = volume;
    }

    public JoinState K0() {
        return joinState;
    }

    /** Whether the meeting is being recorded by this device. */
    public boolean W0() {
        return false;
    }

    /** Mutes or unmutes this device's video. */
    public void b1(boolean mute) {
        ConfMgr.getInstance().setMyVideoMuted(mute);
    }

    /** Handles an action code the engine raised. */
    public void e1(int actionCode) {
        lastActionCode = actionCode;
    }

    public int u0(String permission) {
        return ContextCompat.checkSelfPermission(this, permission);
    }

    /** Asks for a permission after a short delay. */
    public void v1(final String permission, final int requestCode, long delay) {
        y_2.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    ActivityCompat.requestPermissions(ConfActivity.this, new String[]{permission}, requestCode);
                }
            }
        }, delay);
    }

    /** Leaves the meeting and closes the screen. */
    public void l1() {
        ConfMgr.getInstance().leaveConference();
        finish();
    }

    /** The meeting ended: closes the screen. */
    public void z1() {
        finish();
    }

    /** Wrong password: leaves the meeting. */
    public void E1() {
        l1();
    }

    /** Refreshes after the audio connection changed. */
    public void O0(boolean connected) {
        audioConnected = connected;
    }

    /** Refreshes after a conference status change. */
    public void y0(long status) {
    }

    /** Refreshes the dialogs shown over the meeting. */
    public void y1(boolean show) {
    }

    /** Refreshes after the orientation changed. */
    public void q1() {
    }

    /** Refreshes after a conference event. */
    public void P0() {
    }

    /** Refreshes the meeting's helper UI. */
    public void j1() {
    }

    /** Shows the meeting's audio options. */
    public void h1() {
    }

    /** Switches to the meeting's audio-only view. */
    public void F0() {
    }
}
