package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.AudioManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.MeetingEndMessageActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.TipMessageType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.chat.dialog.HostKeyErrorDialog;
import app.conf.listener.SdkConfig;
import app.conf.dialog.MuteHintDialog;
import app.ui.dialog2.AlertDialog2;

/** In-meeting actions queued on the meeting screen, as the SDK's listeners queue them. */
@RunWith(RobolectricTestRunner.class)
public class ConfActionsTest extends AppTestBase {

    private ActivityController<ConfActivityNormal> controller;
    private ConfActivityNormal conf;
    private CmmUser host;
    private final List<Long> videoChanges = new ArrayList<>();
    private final SdkConfUIBridge.SimpleSDKConfUIListener listener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
        @Override
        public boolean onUserStatusChanged(int type, long userId, int reserved) {
            if (type == ConfMgr.USER_STATUS_VIDEO) {
                videoChanges.add(userId);
            }
            return true;
        }
    };

    @Before
    public void joinMeeting() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        AppContextHolder.instance = null;
        SdkConfig.getInstance().initialize(app, app.getString(R.string.meeting_sdk_key), app.getString(R.string.meeting_sdk_secret),
                app.getString(R.string.meeting_sdk_domain), (result, code) -> { });
        idle();
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        host = ConfMgr.getInstance().addUser("Host", true);
        ConfMgr.getInstance().setMyVideoMuted(true);
        SdkConfUIBridge.getInstance().addListener(listener);
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        conf = controller.get();
    }

    @After
    public void leaveMeeting() {
        SdkConfUIBridge.getInstance().removeListener(listener);
        ConfMgr.getInstance().leaveConference();
    }

    private AlertDialog2 latestAlert() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog2) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theHostAsksForVideoAndStartIsPressed() {
        conf.j0().d("onAskStartVideo", new AskStartVideoAction(conf, "onAskStartVideo", host.getNodeId()), true);
        AlertDialog2 dialog = latestAlert();
        assertEquals(conf.getString(R.string.zm_msg_video_host_ask_to_start_video),
                ((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString());

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, videoChanges.size());
        assertEquals(ConfMgr.getInstance().getMyself().getNodeId(), (long) videoChanges.get(0));
    }

    @Test
    public void anActionQueuedWhileTheScreenIsAwayRunsWhenItReturns() {
        controller.pause();
        conf.j0().d("onWaitingJoin", new WaitingJoinTipAction(conf, "onWaitingJoin", "Applicant"), true);
        assertEquals(View.GONE, conf.r0.getVisibility());

        controller.resume();

        assertEquals(View.VISIBLE, conf.r0.getVisibility());
        assertEquals("Waiting for Applicant to join", conf.r0.getText().toString());
    }

    @Test
    public void aFailedCallHidesTheWaitingLineAndAlerts() {
        conf.j0().d(null, new WaitingJoinTipAction(conf, "onWaitingJoin", "Applicant"), false);
        conf.j0().d(null, new FailToCallAction(conf, "onFailToCall"), false);

        AlertDialog2 dialog = latestAlert();
        assertEquals(View.GONE, conf.r0.getVisibility());
        assertTrue(dialog.isShowing());
        assertEquals(conf.getString(R.string.zm_mm_lbl_fail_to_call_tip_71390),
                ((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString());
    }

    @Test
    public void aToolbarTapSwapsTheHintAndBothHideAfterFiveSeconds() {
        conf.showToolbar(false, false);
        conf.X0.setVisibility(View.VISIBLE);

        conf.j0().d(null, new ToolbarToggleAction(conf, "toggle", false), false);

        assertTrue(conf.isToolbarShowing());
        assertEquals(View.GONE, conf.X0.getVisibility());
        assertEquals(View.VISIBLE, conf.Y0.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(View.GONE, conf.Y0.getVisibility());
        assertFalse(conf.isToolbarShowing());
    }

    @Test
    public void theHostKeyCheckEndsItsProgressAndAWrongKeyIsReported() {
        conf.u1 = new ProgressDialog(conf);
        conf.u1.show();
        ProgressDialog progress = conf.u1;

        conf.j0().d(null, new ProgressDismissAction(conf, "onVerifyHostKey", 1), false);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(progress.isShowing());
        assertNull(conf.u1);
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(HostKeyErrorDialog.class.getName()) != null);
    }

    @Test
    public void theHostStopsMyVideoAndATipSaysSo() {
        conf.b1(false);
        videoChanges.clear();

        conf.j0().d(null, new VideoMutedByHostAction(conf, "onVideoMutedByHost", host.getNodeId()), false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, videoChanges.size());
        String tag = TipMessageType.TIP_VIDEO_MUTED_BY_HOST.name();
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void leavingFromTheLeaveDialogEndsTheMeetingForThisDevice() {
        new LeaveCallClickListener(conf).onClick(null, Dialog.BUTTON_POSITIVE);

        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(conf.isFinishing());
    }

    @Test
    public void leadershipModeTipNamesTheLeaderAndItsEndIsToldToo() {
        ConfMgr.getInstance().getVideoObj().setLeadShipMode(true);
        conf.j0().d(null, new LeadershipModeTipAction(conf, "onLeadershipMode"), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED.name()).getArguments()
                .getString("message").contains("Host"));

        ConfMgr.getInstance().getVideoObj().setLeadShipMode(false);
        conf.j0().d(null, new LeadershipModeTipAction(conf, "onLeadershipMode"), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_STOPPED.name()) != null);
    }

    @Test
    public void refusingToBeRecordedLeavesTheMeetingAndTheReminderIsBuiltOnce() {
        ConfMgr.getInstance().getRecordMgr().setRecording(true);
        conf.j0().d(null, new RecordingReminderAction(conf, "onRecordingReminder"), false);
        AlertDialog2 reminder = latestAlert();
        conf.j0().d(null, new RecordingReminderAction(conf, "onRecordingReminder"), false);
        assertTrue(reminder == conf.y1 && reminder == latestAlert());

        reminder.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(conf.isFinishing());
    }

    @Test
    public void aNewQuestionKeepsTheHostsToolbarOpen() {
        long me = ConfMgr.getInstance().getMyself().getNodeId();
        ConfMgr.getInstance().getQAComponent().receiveQuestion("Applicant", "Before I am host?");
        conf.hideToolbarDelayed(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(conf.isToolbarShowing());

        ConfMgr.getInstance().handleUserCmd(30, me);
        conf.hideToolbarDelayed(5000);
        ConfMgr.getInstance().getQAComponent().receiveQuestion("Applicant", "When is the next hearing?");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        assertTrue(conf.isToolbarShowing());
    }

    @Test
    public void beingMutedShowsTheMuteHintWhenAskedForAndAnotherStatusClosesIt() {
        long me = ConfMgr.getInstance().getMyself().getNodeId();
        ConfMgr.getInstance().handleUserCmd(46, me);
        conf.j0().d(null, new MuteStatusAction(conf, "onMuted", me), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(MuteHintDialog.class.getName()));

        conf.I.showUnmuteConfirm = true;
        conf.j0().d(null, new MuteStatusAction(conf, "onMuted", me), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(MuteHintDialog.class.getName()) != null);

        conf.j0().d(null, new UserStatusRefreshAction(conf, "onUserStatus", 1, me), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(MuteHintDialog.class.getName()));
    }

    @Test
    public void anUpgradeErrorShowsItsCodeUntilTheTipsAreDismissed() {
        conf.j0().d(null, new ShowErrorAction(conf, "onUpgradeError", 0), false);
        conf.j0().d(null, new ShowErrorAction(conf, "onUpgradeError", 3005), false);
        AlertDialog2 dialog = latestAlert();
        assertTrue(((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString().contains("3005"));
        assertEquals(1, conf.getSupportFragmentManager().getFragments().size());

        conf.j0().d(null, new DismissFragmentsAction(conf, "onDismissTips"), false);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }

    @Test
    public void aMeetingErrorIsShownAndItsOkLeavesTheMeeting() {
        conf.j0().d(null, new ConfLeaveAction(conf, "onConfLeave", 1012), false);
        AlertDialog2 dialog = latestAlert();
        assertTrue(((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString().contains("1012"));
        assertTrue(ConfMgr.getInstance().getConfContext() != null);

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(conf.isFinishing());
    }

    @Test
    public void aMeetingEndedByItsHostOpensTheEndedScreenAndLeaves() {
        conf.j0().d(null, new ConfLeaveAction(conf, "onConfLeave", 16), false);

        assertEquals(MeetingEndMessageActivity.class.getName(), shadowOf(conf).getNextStartedActivity().getComponent().getClassName());
        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(conf.isFinishing());
    }

    @Test
    public void theWaitingRoomAlertAsksToSignInAndIsBuiltOnce() {
        conf.j0().d(null, new WaitingRoomDialogAction(conf, "onWaitingRoom", true, true), false);
        AlertDialog2 dialog = latestAlert();
        assertEquals(conf.getString(R.string.zm_alert_wait_content_87408),
                ((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString());

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConfMgr.getInstance().isLoginRequested());

        conf.j0().d(null, new WaitingRoomDialogAction(conf, "onWaitingRoom", true, true), false);
        assertTrue(latestAlert() == dialog && dialog.isShowing());
    }

    @Test
    public void aToolbarPopupModeOpensTheErrorDialogWithItsCode() {
        conf.j0().d(null, new FragmentShowAction(conf, "onShowFragment", 6), false);
        AlertDialog2 dialog = latestAlert();
        assertTrue(((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString().contains("50"));
    }

    @Test
    public void theVoiceVolumeIsFollowedOnceTheKeysRest() {
        ConfActivity.A = 0;
        int volume = ConfActivity.z_2 + 1;
        conf.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_VOICE_CALL)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", volume));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ConfActivity.A);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(volume, ConfActivity.A);
    }
}
