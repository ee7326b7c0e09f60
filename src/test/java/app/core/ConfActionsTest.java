/*
 * Starts the SDK and a conference with a host and this user's video muted. It registers a listener
 * that records each user whose video status changes, then builds the meeting screen. Tests send
 * conference commands, call-outs, recording changes and waiting-room moves through ConfMgr, then
 * check the latest alert, tip fragments, the waiting line, ringback, toolbar timers and whether
 * the screen finishes. Many repeat an event while paused or across recreate. These check that
 * queued actions run on return and that a rebuilt screen reopens unanswered prompts but not
 * answered ones. The listener is removed and the screen destroyed after each test.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.AudioManager;
import android.content.Intent;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.chat.dialog.ParticipantsListTest;
import app.conf.dialog.MuteHintDialog;
import app.ui.dialog2.AlertDialog2;

/** In-meeting actions queued on the meeting screen, as the SDK's listeners queue them. */
@RunWith(RobolectricTestRunner.class)
public class ConfActionsTest extends AppTestBase {

    private ActivityController<ConfActivityNormal> controller;
    private ConfActivityNormal conf;
    private CmmUser host;
    /**
     * Node ids in the order their video status changed; only the listener below adds to it, and
     * tests clear it to count from a known point.
     */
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
        ParticipantsListTest.startSdk(app);
        idle();
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        host = ConfMgr.getInstance().addUser("Host", true);
        // This user's video starts muted, so an accepted request to start video shows up as
        // exactly one recorded change.
        ConfMgr.getInstance().setMyVideoMuted(true);
        // The listener is added before the screen is built, so it also sees changes made while the
        // screen starts.
        SdkConfUIBridge.getInstance().addListener(listener);
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        conf = controller.get();
    }

    @After
    public void leaveMeeting() {
        SdkConfUIBridge.getInstance().removeListener(listener);
        controller.destroy();
    }

    @Test
    public void theHostAsksForVideoAndStartIsPressed() {
        // The same request arrives twice. The first dialog must be closed and only the newest one
        // showing.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_ASK_START_VIDEO, host.getNodeId());
        AlertDialog2 first = latestAlert();
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_ASK_START_VIDEO, host.getNodeId());
        AlertDialog2 dialog = latestAlert();
        assertFalse(first.isShowing());
        assertEquals(conf.getString(R.string.zm_msg_video_host_ask_to_start_video),
                ((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString());

        // Accepting must start this user's video, and after idling exactly one change for this
        // user is recorded.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMain();

        assertEquals(1, videoChanges.size());
        assertEquals(myNodeId(), (long) videoChanges.get(0));
    }

    @Test
    public void theHostsAskForVideoIsAskedAgainOnTheScreenMadeWhenThePhoneTurns() {
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_ASK_START_VIDEO, host.getNodeId());
        AlertDialog2 asked = latestAlert();
        // The unanswered request must come back as a new, showing dialog on the rebuilt screen.
        // Once it is declined, a further recreate must build no other, so latestAlert stays the
        // same object.
        controller.recreate();
        conf = controller.get();
        AlertDialog2 again = latestAlert();
        assertTrue(again != asked && again.isShowing());
        again.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idleMain();
        controller.recreate();
        assertTrue(again == latestAlert());
    }

    @Test
    public void aCoHostMadeHostAsksForVideoAsTheHost() {
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        // The applicant gets command 43 and then 30. The host wording is expected, so the later
        // command decides which text the request uses.
        ConfMgr.getInstance().handleUserCmd(43, applicant.getNodeId());
        ConfMgr.getInstance().handleUserCmd(30, applicant.getNodeId());
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_ASK_START_VIDEO, applicant.getNodeId());
        assertEquals(conf.getString(R.string.zm_msg_video_host_ask_to_start_video),
                ((TextView) latestAlert().findViewById(R.id.alertdialogmsg)).getText().toString());
    }

    @Test
    public void aCoHostAsksForVideoAndStopsItAsTheCoHost() {
        CmmUser applicant = ConfMgr.getInstance().addUser("Applicant", false);
        ConfMgr.getInstance().handleUserCmd(43, applicant.getNodeId());
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_ASK_START_VIDEO, applicant.getNodeId());
        assertEquals(conf.getString(R.string.zm_msg_video_cohost_ask_to_start_video),
                ((TextView) latestAlert().findViewById(R.id.alertdialogmsg)).getText().toString());
        // After the co-host's request is declined, a mute from the same co-host must produce the
        // co-host variant of the muted tip. That text is read from the tip fragment's "message"
        // argument.
        latestAlert().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_VIDEO_MUTED_BY_HOST, applicant.getNodeId());
        idleMain();
        assertEquals(conf.getString(R.string.zm_msg_video_muted_by_cohost), conf.getSupportFragmentManager()
                .findFragmentByTag(TipMessageType.TIP_VIDEO_MUTED_BY_HOST.name()).getArguments().getString("message"));
    }

    @Test
    public void actionCodeTwoStopsMyVideo() {
        // videoChanges is cleared after b1(false), so only changes caused by the action codes are
        // counted. Code 1 must cause none and code 2 one for this user.
        conf.b1(false);
        videoChanges.clear();
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_ACTION_CODE, 1);
        assertTrue(videoChanges.isEmpty());
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_ACTION_CODE, 2);
        assertEquals(myNodeId(), (long) videoChanges.get(0));
    }

    @Test
    public void anActionQueuedWhileTheScreenIsAwayRunsWhenItReturns() {
        controller.pause();
        // The call-out arrives while the screen is paused. The waiting line stays hidden until
        // resume runs the queued action, which shows the callee's name.
        ConfMgr.getInstance().callOut("Applicant");
        assertEquals(View.GONE, conf.r0.getVisibility());

        controller.resume();

        assertEquals(View.VISIBLE, conf.r0.getVisibility());
        assertEquals("Waiting for Applicant to join", conf.r0.getText().toString());
        controller.pause();
        // Leaving while paused must finish the activity at once, and recreating it must yield a
        // screen that is finishing as well.
        ConfMgr.getInstance().leaveConference();
        assertTrue(conf.isFinishing());
        assertTrue(controller.recreate().get().isFinishing());
    }

    @Test
    public void aFailedCallStopsTheRingbackHidesTheWaitingLineAndAlerts() {
        AppContextHolder.appContext = app;
        ConfMgr.getInstance().callOut("Applicant");
        assertTrue(conf.confEvents.ringback.isPlaying());
        // The test treats a CALL_OUT command with value 0 as a failed call. Ringback must stop at
        // once, and the waiting line must be hidden when the alert shows.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_CALL_OUT, 0);
        assertFalse(conf.confEvents.ringback.isPlaying());

        AlertDialog2 dialog = latestAlert();
        assertEquals(View.GONE, conf.r0.getVisibility());
        assertTrue(dialog.isShowing());
        assertEquals(conf.getString(R.string.zm_mm_lbl_fail_to_call_tip_71390),
                ((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString());
    }

    @Test
    public void aToolbarTapSwapsTheHintAndBothHideAfterFiveSeconds() {
        // Half a second of idling first lets any timer started by setup run out before the toolbar
        // is driven by hand.
        idleFor(Duration.ofMillis(500));
        conf.showToolbar(false, false);
        conf.X0.setVisibility(View.VISIBLE);

        conf.showToolbar(true, false);
        // The tap on e0 comes while X0 is visible. It must swap X0 for Y0 and keep the toolbar,
        // and both then hide after the same five seconds.
        conf.e0.performClick();

        assertTrue(conf.isToolbarShowing());
        assertEquals(View.GONE, conf.X0.getVisibility());
        assertEquals(View.VISIBLE, conf.Y0.getVisibility());
        idleFor(Duration.ofMillis(5000));
        assertEquals(View.GONE, conf.Y0.getVisibility());
        assertFalse(conf.isToolbarShowing());
    }

    @Test
    public void theToolbarShownByATapStillHidesAfterLeavingTheAppOrTurningThePhone() {
        // The loop runs twice: once leaving and returning to the app, once recreating. Each time,
        // hideToolbarDelayed(0) and an idle start it hidden before the tap.
        for (boolean turn : new boolean[]{false, true}) {
            conf.hideToolbarDelayed(0);
            idleMain();
            conf.e0.performClick();
            assertTrue(conf.isToolbarShowing());
            if (turn) {
                conf = controller.recreate().get();
            } else {
                controller.pause().stop();
                // Six seconds pass while stopped, more than the hide delay. Either way, the
                // toolbar must be hidden five seconds after the screen is back.
                idleFor(Duration.ofMillis(6000));
                controller.start().resume();
            }
            idleFor(Duration.ofMillis(5000));
            assertFalse(conf.isToolbarShowing());
        }
    }

    @Test
    public void theHostStopsMyVideoAndATipSaysSo() {
        conf.b1(false);
        videoChanges.clear();

        // A mute by the host must cause one video change and a tip tagged with its TipMessageType
        // name, which is gone three seconds later.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_VIDEO_MUTED_BY_HOST, host.getNodeId());
        idleMain();

        assertEquals(1, videoChanges.size());
        String tag = TipMessageType.TIP_VIDEO_MUTED_BY_HOST.name();
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(tag) != null);
        idleFor(Duration.ofMillis(3000));
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void theLeaveButtonLeavesTheMeeting() {
        // Clicking S0 must clear the engine's conference context and finish the activity.
        conf.S0.performClick();

        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(conf.isFinishing());
    }

    @Test
    public void theCalledPartyJoiningEndsTheRingbackAndItsWaitingLine() {
        ConfMgr.getInstance().callOut("Applicant");
        // A user joining under the called name must end the ringback and hide the waiting line.
        ConfMgr.getInstance().addUser("Applicant", false);
        idleMain();

        assertFalse(conf.confEvents.ringback.isPlaying());
        assertEquals(View.GONE, conf.r0.getVisibility());
        // Both while the screen is away: no waiting line on return.
        controller.pause();
        // Both the call-out and the join happen while paused. The queued call-out must not show a
        // waiting line on resume for someone already present.
        ConfMgr.getInstance().callOut("Applicant");
        ConfMgr.getInstance().addUser("Applicant", false);
        controller.resume();
        assertEquals(View.GONE, conf.r0.getVisibility());
    }

    @Test
    public void turningThePhoneWhileACallOutRingsLeavesNoRingbackPlaying() {
        ConfMgr.getInstance().callOut("Applicant");
        // The first screen's player is kept because recreation gives conf a new confEvents. The
        // join after recreation must still leave that old player silent.
        app.conf.more.RawAudioPlayer ringback = conf.confEvents.ringback;
        controller.recreate();
        conf = controller.get();
        ConfMgr.getInstance().addUser("Applicant", false);
        idleMain();
        assertFalse(ringback.isPlaying());
    }

    @Test
    public void aCallOutStillRingingRingsOnWithItsWaitingLineWhenThePhoneTurns() {
        ConfMgr.getInstance().callOut("Applicant");
        // A call-out still ringing across recreation keeps ringing with its line on the new
        // screen. After the join, another recreate must show neither.
        controller.recreate();
        conf = controller.get();
        idleMain();
        assertTrue(conf.confEvents.ringback.isPlaying());
        assertEquals(View.VISIBLE, conf.r0.getVisibility());

        ConfMgr.getInstance().addUser("Applicant", false);
        controller.recreate();
        conf = controller.get();
        idleMain();
        assertFalse(conf.confEvents.ringback.isPlaying());
        assertEquals(View.GONE, conf.r0.getVisibility());
    }

    @Test
    public void onlyTheLatestLeadershipTipShowsWhenTheSpotlightMovesOrEnds() {
        // Leadership started without a named user is expected to produce a tip whose message names
        // the host.
        ConfMgr.getInstance().getVideoObj().setLeadShipMode(true);
        idleMain();
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED.name()).getArguments()
                .getString("message").contains("Host"));
        ConfMgr.getInstance().getVideoObj().setLeadShipMode(true, ConfMgr.getInstance().addUser("Applicant", false).getNodeId());
        idleMain();
        ConfMgr.getInstance().getVideoObj().setLeadShipMode(false);
        idleMain();
        // After the spotlight moves and then ends, exactly one fragment whose tag contains
        // "LEADERSHIP" may remain. String.valueOf turns a fragment's null tag into "null", so
        // untagged fragments are skipped rather than dereferenced.
        assertEquals(1, conf.getSupportFragmentManager().getFragments().stream().filter(f -> String.valueOf(f.getTag()).contains("LEADERSHIP")).count());
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_STOPPED.name()) != null);
    }

    @Test
    public void refusingToBeRecordedLeavesTheMeetingAndTheReminderIsBuiltOnce() {
        ConfMgr.getInstance().getRecordMgr().setRecording(true);
        // A second recording start must reuse y1, so the reminder is built once and latestAlert
        // still returns it.
        AlertDialog2 reminder = latestAlert();
        ConfMgr.getInstance().getRecordMgr().setRecording(true);
        assertTrue(reminder == conf.y1 && reminder == latestAlert());

        // Declining the reminder must leave the meeting and finish the screen.
        reminder.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idleMain();

        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(conf.isFinishing());
    }

    @Test
    public void aRecordingStoppedBeforeItsReminderIsAnsweredTakesTheReminderAway() {
        ConfMgr.getInstance().getRecordMgr().setRecording(true);
        AlertDialog2 reminder = latestAlert();
        assertTrue(reminder == conf.y1 && reminder.isShowing());
        // A recording stopped before any answer must take the showing reminder away.
        ConfMgr.getInstance().getRecordMgr().setRecording(false);
        idleMain();
        assertFalse(reminder.isShowing());
    }

    @Test
    public void aRecordingStartedAndStoppedWhileTheMeetingIsAwayAsksNothingOnReturn() {
        // Start and stop both happen while paused and cancel out, so nothing may be asked on
        // resume.
        controller.pause();
        ConfMgr.getInstance().getRecordMgr().setRecording(true);
        ConfMgr.getInstance().getRecordMgr().setRecording(false);
        controller.resume();
        idleMain();
        assertTrue(conf.y1 == null || !conf.y1.isShowing());
    }

    @Test
    public void theRecordingReminderLeftUnansweredAsksAgainWhenThePhoneTurns() {
        ConfMgr.getInstance().getRecordMgr().setRecording(true);
        latestAlert();
        // The reminder left unanswered must be rebuilt as y1 on the recreated screen and shown
        // there.
        conf = controller.recreate().get();
        assertTrue(latestAlert() == conf.y1 && conf.y1.isShowing());
    }

    @Test
    public void agreeingToBeRecordedKeepsTheMeetingAndIsNotAskedAgain() {
        ConfMgr.getInstance().getRecordMgr().setRecording(true);
        latestAlert().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMain();
        // After agreeing, a recreated screen must not ask again, and the meeting must remain.
        conf = controller.recreate().get();
        idleMain();
        assertTrue(ConfMgr.getInstance().getConfContext() != null && !conf.isFinishing());
        assertTrue(conf.y1 == null || !conf.y1.isShowing());
    }

    @Test
    public void oneAdmittedFromTheWaitingRoomIntoARecordedMeetingGetsTheRecordingReminder() {
        long me = myNodeId();
        // While this user is on hold, the recording start builds no reminder. The test expects
        // command 42 to admit this user and then build and show it.
        ConfMgr.getInstance().putOnHold(me);
        ConfMgr.getInstance().getRecordMgr().setRecording(true);
        idleMain();
        assertNull(conf.y1);

        ConfMgr.getInstance().handleUserCmd(42, me);
        assertTrue(latestAlert() == conf.y1 && conf.y1.isShowing());
    }

    @Test
    public void theRecordingReminderLeavesWithThisUserForTheWaitingRoomAndAsksAgainOnAdmission() {
        long me = myNodeId();
        ConfMgr.getInstance().getRecordMgr().setRecording(true);
        AlertDialog2 reminder = latestAlert();
        assertTrue(reminder == conf.y1 && reminder.isShowing());
        // Going on hold must close the showing reminder, and admission must reopen it as y1.
        ConfMgr.getInstance().putOnHold(me);
        idleMain();
        assertFalse(reminder.isShowing());

        ConfMgr.getInstance().handleUserCmd(42, me);
        assertTrue(latestAlert() == conf.y1 && conf.y1.isShowing());
    }

    @Test
    public void aNewQuestionKeepsTheHostsToolbarOpen() {
        long me = myNodeId();
        // A question that arrives before command 30 for this user does not keep the toolbar up. A
        // question during the later five-second delay must keep it showing past that delay.
        ConfMgr.getInstance().getQAComponent().receiveQuestion("Applicant", "Before I am host?");
        conf.hideToolbarDelayed(0);
        idleMain();
        assertFalse(conf.isToolbarShowing());

        ConfMgr.getInstance().handleUserCmd(30, me);
        conf.hideToolbarDelayed(5000);
        ConfMgr.getInstance().getQAComponent().receiveQuestion("Applicant", "When is the next hearing?");
        idleFor(Duration.ofMillis(5000));

        assertTrue(conf.isToolbarShowing());
    }

    @Test
    public void beingMutedShowsTheMuteHintWhenAskedForAndAnotherStatusClosesIt() {
        long me = myNodeId();
        // Command 46 alone shows no hint. After conf.I.showUnmuteConfirm is set, commands 47 and
        // then 46 must show MuteHintDialog, and command 35 closes it.
        ConfMgr.getInstance().handleUserCmd(46, me);
        idleMain();
        assertNull(fragmentOf(conf, MuteHintDialog.class));

        conf.I.showUnmuteConfirm = true;
        ConfMgr.getInstance().handleUserCmd(47, me);
        ConfMgr.getInstance().handleUserCmd(46, me);
        idleMain();
        assertTrue(fragmentOf(conf, MuteHintDialog.class) != null);

        ConfMgr.getInstance().handleUserCmd(35, me);
        idleMain();
        assertNull(fragmentOf(conf, MuteHintDialog.class));
    }

    @Test
    public void anUpgradeErrorShowsItsCodeUntilTheTipsAreDismissed() {
        // Code 0 must open no dialog, and code 3005 one whose message contains the code.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_UPGRADE_ERROR, 0);
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_UPGRADE_ERROR, 3005);
        AlertDialog2 dialog = latestAlert();
        assertTrue(((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString().contains("3005"));
        // One dialog, beside the screen's retained accessibility state.
        assertEquals(2, conf.getSupportFragmentManager().getFragments().size());

        // Dismissing tips must close the dialog. The same error and dismissal while paused must
        // leave nothing showing after resume.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_DISMISS_TIPS, 0);
        idleMain();

        assertFalse(dialog.isShowing());
        controller.pause();
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_UPGRADE_ERROR, 3005);
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_DISMISS_TIPS, 0);
        controller.resume();
        idleMain();
        assertFalse(latestAlert().isShowing());
    }

    @Test
    public void aMeetingErrorIsShownAndItsOkLeavesTheMeeting() {
        // Both while the screen is away.
        controller.pause();
        ConfMgr.getInstance().callOut("Applicant");
        // The leave command with 1012 arrives after a call-out, while paused. On resume, ringback
        // must be off and the line hidden. The conference context stays until the error dialog's
        // OK is pressed.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_LEAVE, 1012);
        controller.resume();
        assertFalse(conf.confEvents.ringback.isPlaying());
        assertEquals(View.GONE, conf.r0.getVisibility());
        // Nor again on the screen made when the phone turns.
        conf = controller.recreate().get();
        AlertDialog2 dialog = latestAlert();
        assertFalse(conf.confEvents.ringback.isPlaying());
        assertTrue(((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString().contains("1012"));
        assertTrue(ConfMgr.getInstance().getConfContext() != null);

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMain();

        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(conf.isFinishing());
    }

    @Test
    public void aMeetingEndedByItsHostOpensTheEndedScreenAndLeaves() {
        // Value 16 is expected to start MeetingEndMessageActivity, clear the conference context
        // and finish the screen, with no idling needed.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_LEAVE, 16);

        assertEquals(MeetingEndMessageActivity.class.getName(), shadowOf(conf).getNextStartedActivity().getComponent().getClassName());
        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(conf.isFinishing());
    }

    @Test
    public void theWaitingRoomAsksToSignInWithOneAlertAndRemindsOnceAdmitted() {
        // Asked in an earlier meeting whether to sign in, the guest left without answering.
        ConfMgr.getInstance().askGuestToSignIn();
        // The new conference starts while the earlier sign-in request is still pending. The wait
        // alert must carry the wait text, and its OK must request login.
        ConfMgr.getInstance().startConference(812345679L, "Mediator", false);
        ConfMgr.getInstance().getConfContext().remindLoginWhenInWaitingRoom = true;
        long me = myNodeId();
        ConfMgr.getInstance().putOnHold(me);
        AlertDialog2 dialog = latestAlert();
        assertEquals(conf.getString(R.string.zm_alert_wait_content_87408),
                ((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString());

        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMain();
        assertTrue(ConfMgr.getInstance().isLoginRequested());

        ConfMgr.getInstance().handleUserCmd(42, me);
        AlertDialog2 reminder = latestAlert();
        // Admission shows a separate reminder, z1_2. Going on hold again must hide it and show the
        // same wait dialog as A1, not build another.
        assertTrue(reminder == conf.z1_2 && reminder.isShowing());

        ConfMgr.getInstance().putOnHold(me);
        assertFalse(reminder.isShowing());
        assertTrue(conf.A1 == dialog && dialog.isShowing());
    }

    @Test
    public void theAlertToWaitForTheHostGoesWhenTheHostLetsThisUserIn() {
        // remindLoginWhenInWaitingRoom is set on the engine context before the hold, so the hold
        // raises the wait alert as A1.
        ConfMgr.getInstance().getConfContext().remindLoginWhenInWaitingRoom = true;
        long me = myNodeId();
        ConfMgr.getInstance().putOnHold(me);
        AlertDialog2 wait = latestAlert();
        assertTrue(conf.A1 == wait && wait.isShowing());
        // The phone turned: the screen made again shows it again.
        conf = controller.recreate().get();
        wait = latestAlert();
        assertTrue(conf.A1 == wait && wait.isShowing());

        ConfMgr.getInstance().handleUserCmd(42, me);
        idleMain();
        assertFalse(wait.isShowing());
    }

    @Test
    public void aToolbarPopupModeOpensTheErrorDialogWithItsCode() {
        // The popup mode 6 goes in as the command's value; the dialog text is checked for 50, not
        // for the mode number.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_TOOLBAR_POPUP, 6);
        AlertDialog2 dialog = latestAlert();
        assertTrue(((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString().contains("50"));
    }

    @Test
    public void theVoiceVolumeIsFollowedOnceTheKeysRest() {
        // A is a static field and keeps its value across tests in the same process, so it is reset
        // to 0 first.
        ConfActivity.A = 0;
        // One above z_2, so the broadcast carries a value that differs from it.
        int volume = ConfActivity.z_2 + 1;
        // The broadcast uses the platform's volume-changed action and extras for the voice-call
        // stream, as the system would send.
        conf.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
                .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_VOICE_CALL)
                .putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", volume));
        idleMain();
        // Right after the broadcast A is still 0. Only after a one-second rest does it take the
        // new volume, so the screen acts once key presses stop.
        assertEquals(0, ConfActivity.A);

        idleFor(Duration.ofMillis(1000));
        assertEquals(volume, ConfActivity.A);
    }
}
