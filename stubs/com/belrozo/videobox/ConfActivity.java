// Stands in for the meeting SDK's meeting host screen (com.belrozo.videobox.ConfActivity), which no registry serves.
package com.belrozo.videobox;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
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
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.util.PreferenceUtil;

import app.core.AppContextHolder;
import app.core.ConfEndTask;
import app.core.ConfOrientationListener;
import app.core.SdkTermTask;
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
        // The audio joined before a turn of the phone is still joined.
        audioConnected = savedInstanceState != null && savedInstanceState.getBoolean("audioConnected");
        if (AppContextHolder.get() != null) {
            AppContextHolder.get().startConfApp();
        }
        // Made again after the meeting ended (while the screen was away, or the app came back in a new process): it closes as at the meeting's end.
        if (savedInstanceState != null && ConfMgr.getInstance().getConfContext() == null) {
            z1();
        }
        // The link the screen was opened with is asked about once, not again when a turn of the phone makes the screen again.
        if (savedInstanceState == null) {
            onUrlAction(getIntent());
        }
    }

    @Override
    protected void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
        onUrlAction(intent);
    }

    /** A meeting link opened during the meeting: asks before leaving the meeting to open it. */
    private void onUrlAction(android.content.Intent intent) {
        if (q.equals(intent.getAction()) && ConfMgr.getInstance().getConfContext() != null) {
            String url = intent.getStringExtra("urlAction");
            j0().d("onUrlAction", new app.core.OpenUrlAction(this, "onUrlAction", intent.getStringExtra("screenName"), url,
                    url != null && "/start".equals(android.net.Uri.parse(url).getPath())), true);
        }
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
    protected boolean audioConnected;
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

    /** Asks before opening a meeting link while in a meeting: OK leaves it and opens the link ("urlAction"). */
    public static class v extends HostDialog {
        public v() {
            super(R.string.zm_msg_leave_to_open_link);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity()).setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        ConfActivity conf = (ConfActivity) requireActivity();
                        com.belrozo.videobox.util.ConfLocalHelper.leaveCall(conf);
                        conf.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW,
                                android.net.Uri.parse(requireArguments().getString("urlAction")), conf, JoinByURLActivity.class));
                    }).create();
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
     * Starts meeting {@code meetingNumber} as its host; false when the SDK is not authorised, a
     * meeting is already in progress or the number is not valid.
     */
    public static boolean B1(ZMActivity activity, long meetingNumber, String meetingId) {
        // The meeting asked for is the one in progress: back to it.
        if (ConfMgr.getInstance().getConfContext() != null && ConfMgr.getInstance().getConfContext().meetingNo == meetingNumber) {
            w1(activity);
            return false;
        }
        // No other meeting starts while the SDK is not authorised.
        if (com.belrozo.videobox.ptapp.PTApp.getInstance().getSdkAuthResult() != 0) {
            return false;
        }
        // Another meeting is in progress: asks to leave it, then starts this one once it has ended.
        if (activity != null && meetingNumber > 0 && ConfMgr.getInstance().getConfContext() != null) {
            new AlertDialog.Builder(activity).setMessage(R.string.zm_msg_leave_to_start_meeting)
                    .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> {
                        ConfMgr.getInstance().leaveConference();
                        activity.getWindow().getDecorView().post(new app.core.MeetingInfoTracker(null, activity, meetingNumber, meetingId));
                    })
                    .setNegativeButton(R.string.zm_btn_cancel, null).show();
            return false;
        }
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
            new app.core.ShowConfActivityTask(activity).run();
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
        if (AppContextHolder.get() != null) {
            y_2.post(new SdkTermTask(AppContextHolder.get(), Mainboard.getMainboard()));
        }
        finish();
    }

    /** The meeting ended: closes the screen. */
    public void z1() {
        if (AppContextHolder.get() != null) {
            y_2.post(new ConfEndTask(AppContextHolder.get()));
        }
        finish();
    }

    /** Wrong password: leaves the meeting. */
    public void E1() {
        l1();
    }

    /** Refreshes after the audio connection changed: once it is joined, the tip offering to join it goes. */
    public void O0(boolean connected) {
        audioConnected = connected;
        androidx.fragment.app.Fragment tip = getSupportFragmentManager().findFragmentByTag(app.conf.more.e_2.class.getName());
        if (connected && tip instanceof app.ui.base.TipFragment) {
            ((app.ui.base.TipFragment) tip).dismiss();
        }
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

    /** Request codes of the audio options' pages: the meeting calls a phone, or the user dials in. */
    static final int REQUEST_CALL_ME = 1016, REQUEST_DIAL_IN = 1017;

    /** The dialog open over the meeting and its id (see showDialogAgain), shown again when the phone turns. */
    private Dialog shownDialog;
    private int shownDialogId;

    protected void keepShown(int id, Dialog dialog) {
        // Opened again while up (the meeting popping the audio options up twice): the new one takes the old one's place.
        if (shownDialog != null && shownDialogId == id) {
            shownDialog.dismiss();
        }
        shownDialog = dialog;
        shownDialogId = id;
    }

    /** Closes the Q&A tabs (5) or audio options (7) left open, and the join-audio tip that opens them: the waiting room offers neither. */
    public void closeToolbarDialog() {
        if (shownDialog != null && (shownDialogId == 5 || shownDialogId == 7)) {
            shownDialog.dismiss();
        }
        androidx.fragment.app.Fragment audioTip = getSupportFragmentManager().findFragmentByTag(app.conf.more.e_2.class.getName());
        if (audioTip instanceof app.ui.base.TipFragment) {
            ((app.ui.base.TipFragment) audioTip).dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("shownDialogId", shownDialog != null && shownDialog.isShowing() ? shownDialogId : 0);
        outState.putBoolean("audioConnected", audioConnected);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState != null) {
            showDialogAgain(savedInstanceState.getInt("shownDialogId"));
        }
    }

    /** Shows the dialog of this id again: 7 the audio options. */
    protected void showDialogAgain(int id) {
        if (id == 7) {
            h1();
        }
    }

    /** Shows the meeting's audio options: have the meeting call a phone, or dial in by phone. */
    public void h1() {
        keepShown(7, new AlertDialog.Builder(this).setItems(new CharSequence[]{getString(R.string.zm_btn_call_my_phone),
                getString(R.string.zm_btn_dial_in)}, (dialog, which) -> {
            if (which == 0) {
                app.chat.dialog.CallOutNumberFragment.show(this, REQUEST_CALL_ME);
            } else {
                SimpleActivity.C0(this, app.chat.dialog.SelectCallinNumberFragment.class.getName(), null, REQUEST_DIAL_IN, false, 0);
            }
        }).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CALL_ME) {
            ConfMgr.getInstance().callMe(data.getStringExtra("callme.phone_number"));
        } else if (requestCode == REQUEST_DIAL_IN) {
            app.chat.dialog.SelectCallinNumberFragment.CallinCountryItem number =
                    (app.chat.dialog.SelectCallinNumberFragment.CallinCountryItem) data.getSerializableExtra("phoneNumber");
            startActivity(new android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:" + number.number)));
        }
    }

    /** Asks for the host key to claim the host role. */
    public void F0() {
        new app.chat.dialog.HostKeyDialog().show(getSupportFragmentManager(), app.chat.dialog.HostKeyDialog.class.getName());
    }
}
