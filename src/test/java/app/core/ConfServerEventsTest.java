/*
 * Drives the meeting engine singleton directly, through received commands, users added, removed,
 * renamed or held, and sharing switched on and off, then checks what the Robolectric meeting
 * screen shows in reply: alerts, tip fragments, permission requests and started activities. Every
 * test starts from the state joinMeeting builds. That state is a meeting started on the engine
 * with a host added, and only then the screen set up, so the screen opens on a meeting already
 * joined. Many checks come after idleMain, so reactions posted to the main looper are counted.
 * leaveMeeting destroys whichever controller the field holds at the end.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import app.chat.dialog.CallOutNumberFragment;
import app.chat.dialog.SelectCallinNumberFragment;
import app.conf.dialog.SecondaryTipDialogFragment;
import app.conf.more.ButtonMessageTipFragment;
import app.conf.more.FeccApprovalTip;
import app.conf.more.JoinTipFragment;
import app.ui.dialog2.AlertDialog2;

/** Events the meeting's server sends, raised on the engine, and what the meeting screen does with each. */
@RunWith(RobolectricTestRunner.class)
public class ConfServerEventsTest extends AppTestBase {

    /**
     * Destroyed in leaveMeeting; a test that moves to another screen stores that screen's
     * controller here instead.
     */
    private ActivityController<ConfActivityNormal> controller;
    /**
     * Read again from the controller after recreate, since the screen held before is no longer the
     * live one.
     */
    private ConfActivityNormal conf;
    /**
     * The same engine instance the screen reads, so changes made on it here reach the screen.
     */
    private ConfMgr mgr;

    @Before
    public void joinMeeting() {
        // The meeting and the host exist before the screen is built; later tests find that host at
        // index 1 of the user list.
        mgr = ConfMgr.getInstance();
        mgr.startConference(812345678L, "Mediator", false);
        mgr.addUser("Host", true);
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        conf = controller.get();
    }

    @After
    public void leaveMeeting() {
        // Runs whatever state a test left the screen in, including already finishing.
        controller.destroy();
    }

    @Test
    public void theAlertsOfTheRecordingTimeoutAndOfAParticipantWhoCannotAnnotate() {
        // The alert is looked up right after the command, with no idle, so it is expected to open
        // inline.
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_CMR_TIMEOUT, 0);
        AlertDialog2 timeout = latestAlert();
        assertEquals(conf.getString(R.string.zm_record_msg_start_cmr_timeout), timeout.messageText.getText().toString());
        // The dismissal is checked only after idling, so a posted dismiss still counts.
        timeout.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMain();
        assertFalse(timeout.isShowing());

        // A second command on the same screen; latestAlert now gives the newer alert.
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_NO_ANNOTATION_JOINED, 0);
        assertEquals(conf.getString(R.string.zm_alert_non_annotation_joined), latestAlert().messageText.getText().toString());
    }

    @Test
    public void aGuestSignsInOrGoesOnAsGuest() {
        // Asked twice, the screen keeps one guest alert: the first is expected to close when the
        // second opens.
        mgr.askGuestToSignIn();
        AlertDialog2 first = latestAlert();
        mgr.askGuestToSignIn();
        AlertDialog2 dialog = latestAlert();
        assertFalse(first.isShowing());
        assertEquals(conf.getString(R.string.zm_msg_guest_role), dialog.messageText.getText().toString());
        // While the alert is open, the engine's status marks the guest role as being verified; the
        // negative button clears that and records no sign-in request.
        assertTrue(mgr.getConfStatusObj().isVerifyingMyGuestRole());
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idleMain();
        assertFalse(mgr.getConfStatusObj().isVerifyingMyGuestRole());
        assertFalse(mgr.isLoginRequested());

        // A third ask, answered with the positive button, records a sign-in request on the engine.
        mgr.askGuestToSignIn();
        latestAlert().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMain();
        assertTrue(mgr.isLoginRequested());
    }

    @Test
    public void theGuestIsAskedAgainToSignInOrGoOnWhenThePhoneTurns() {
        mgr.askGuestToSignIn();
        AlertDialog2 asked = latestAlert();
        // The alert open before recreate is rebuilt on the new screen as a new instance, and its
        // buttons still act on the engine.
        conf = controller.recreate().get();
        AlertDialog2 again = latestAlert();
        assertTrue(again != asked && again.isShowing());
        again.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idleMain();
        assertFalse(mgr.getConfStatusObj().isVerifyingMyGuestRole());
    }

    @Test
    public void connectedAudioAsksForTheMicrophoneHalfASecondLater() throws Exception {
        assertTrue(conf.c2());
        // In the first stage, right after audio connects, no permission has been requested yet.
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_AUDIO, 1);
        assertFalse(conf.c2());
        assertNull(shadowOf(conf).getLastRequestedPermission());

        // The microphone request shows up only once 500 ms of looper time have passed.
        idleFor(Duration.ofMillis(500));

        assertEquals(1015, shadowOf(conf).getLastRequestedPermission().requestCode);
        assertEquals("android.permission.RECORD_AUDIO", shadowOf(conf).getLastRequestedPermission().requestedPermissions[0]);
        // A device refuses, without asking, a permission the app does not declare.
        assertTrue(java.util.Arrays.asList(conf.getPackageManager().getPackageInfo(conf.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains("android.permission.RECORD_AUDIO"));
    }

    @Test
    public void thePaidTipAndTheMoveHereQuestionOpenTheirDialogs() {
        // This pair uses the values that are expected to open nothing: the paid tip with 0 and the
        // upgrade with 1.
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_PAID_TIP, 0);
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_UPGRADE, 1);
        idleMain();
        // No dialog: only the screen's retained accessibility state.
        assertEquals(1, conf.getSupportFragmentManager().getFragments().size());

        // With the values flipped, the paid tip with 1 opens the secondary tip dialog, and the
        // move command opens a dialog of the nested class checked below.
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_PAID_TIP, 1);
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_MOVE_MEETING, 0);
        idleMain();
        assertNotNull(fragmentOf(conf, SecondaryTipDialogFragment.class));
        assertNotNull(fragmentOf(conf, ConfActivity.r_2.class));
    }

    @Test
    public void sharedAudioWithNoScreenSharedIsToldAsStopped() {
        // No user is sharing, only the audio flag is set, so the stopped variant is expected
        // rather than the started one.
        mgr.getShareObj().setPresenterSharingAudio(true);
        idleMain();
        // Tips are found by their tag, which is the enum constant's name.
        assertNotNull(conf.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_UNMUTED_FOR_SHARING_AUDIO_STOPPED.name()));
    }

    @Test
    public void aShareWithItsSoundEndedTellsTheSharedAudioStopped() {
        CmmUser host = mgr.getUserList().get(1);
        // Sharing starts before the audio flag is set, which gives the started tip.
        mgr.setUserSharing(host.getNodeId(), true);
        mgr.getShareObj().setPresenterSharingAudio(true);
        idleMain();
        assertNotNull(conf.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_MUTED_FOR_SHARING_AUDIO_STARTED.name()));

        // When the sharer stops, the stopped tip replaces the started one, so both lookups are
        // needed.
        mgr.setUserSharing(host.getNodeId(), false);
        idleMain();
        assertNotNull(conf.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_UNMUTED_FOR_SHARING_AUDIO_STOPPED.name()));
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_MUTED_FOR_SHARING_AUDIO_STARTED.name()));
    }

    @Test
    public void oneInTheWaitingRoomIsNotToldOfTheSoundSharedInTheMeeting() {
        CmmUser host = mgr.getUserList().get(1);
        mgr.setUserSharing(host.getNodeId(), true);
        // This device is held before the audio flag is set, which keeps the started tip from
        // appearing.
        mgr.putOnHold(myNodeId());
        mgr.getShareObj().setPresenterSharingAudio(true);
        idleMain();
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_MUTED_FOR_SHARING_AUDIO_STARTED.name()));
    }

    @Test
    public void aShareInTheNextMeetingIsNotToldAsSharedAudioStopped() {
        CmmUser host = mgr.getUserList().get(1);
        mgr.setUserSharing(host.getNodeId(), true);
        mgr.getShareObj().setPresenterSharingAudio(true);
        // This device leaves while the host still shares its sound, and joins another meeting.
        mgr.leaveConference();
        mgr.startConference(812345679L, "Mediator", false);
        CmmUser sharer = mgr.addUser("Host", true);
        // The next screen is built after the second meeting starts, and the share there starts and
        // stops without the audio flag being set again.
        ActivityController<ConfActivityNormal> next = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        mgr.setUserSharing(sharer.getNodeId(), true);
        mgr.setUserSharing(sharer.getNodeId(), false);
        idleMain();
        assertNull(next.get().getSupportFragmentManager().findFragmentByTag(TipMessageType.TIP_UNMUTED_FOR_SHARING_AUDIO_STOPPED.name()));
        // The first screen goes after the next shows; the next meeting stays.
        controller.destroy();
        idleMain();
        assertTrue(mgr.isConfConnected());
        // The first screen is already destroyed, so leaveMeeting now destroys the next one instead
        // of destroying the first again.
        controller = next;
    }

    @Test
    public void theAudioButtonHasTheMeetingCallMyPhoneOrDialsIn() {
        conf.findViewById(R.id.btnAudio).performClick();
        // Item 0 starts a host activity for the call-me fragment, named in its fragmentClass
        // extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent callMe = shadowOf(conf).getNextStartedActivityForResult().intent;
        assertEquals(CallOutNumberFragment.class.getName(), callMe.getStringExtra("fragmentClass"));
        // A result carrying a number under callme.phone_number sets the engine's call-me status to
        // 1.
        shadowOf(conf).receiveResult(callMe, Activity.RESULT_OK, new Intent().putExtra("callme.phone_number", "+8613800000000"));
        assertEquals(1, mgr.getConfStatusObj().getCallMeStatus());

        conf.findViewById(R.id.btnAudio).performClick();
        // Item 1 starts the dial-in chooser; its result carries a country item.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent dialIn = shadowOf(conf).getNextStartedActivityForResult().intent;
        shadowOf(conf).receiveResult(dialIn, Activity.RESULT_OK, new Intent().putExtra("phoneNumber",
                new SelectCallinNumberFragment.CallinCountryItem("Germany", "+49 30 5678 0000", "49", "DE")));
        // The screen then dials the item's number as given, spaces kept, in a tel: URI.
        assertEquals("tel:+49 30 5678 0000", shadowOf(conf).getNextStartedActivity().getDataString());
    }

    @Test
    public void theAudioOptionsOpenWhenThePhoneTurnsComeBack() {
        conf.findViewById(R.id.btnAudio).performClick();
        // The options dialog open before recreate is expected to open again on the new screen.
        conf = controller.recreate().get();
        idleMain();
        android.app.AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's context wraps the new activity, not the destroyed one.
        assertEquals(conf, ((android.content.ContextWrapper) options.getContext()).getBaseContext());
        assertTrue(options.isShowing());
    }

    @Test
    public void aParticipantsJoiningAndLeavingAreTold() {
        // A non-host user added after the screen opened gets a join tip naming the user.
        CmmUser applicant = mgr.addUser("Applicant", false);
        idleMain();
        JoinTipFragment tip = fragmentOf(conf, JoinTipFragment.class);
        assertEquals(conf.getString(R.string.zm_msg_user_joined, "Applicant"), ((TextView) tip.getTip().findViewById(R.id.txtMessage)).getText().toString());

        // Renamed meanwhile, the participant is told leaving under the new name.
        mgr.changeUserNameByID("Applicant Li", applicant.getNodeId());
        mgr.removeUser(applicant.getNodeId());
        idleMain();
        tip = fragmentOf(conf, JoinTipFragment.class);
        assertEquals(conf.getString(R.string.zm_msg_user_left, "Applicant Li"), ((TextView) tip.getTip().findViewById(R.id.txtMessage)).getText().toString());
        // The new tip takes the place of the one before.
        assertEquals(1, conf.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof JoinTipFragment).count());
    }

    @Test
    public void aParticipantInTheMeetingBeforeTheScreenOpenedIsToldLeaving() {
        // The host was added before the screen was built, yet removing it still gives a leave tip
        // under its name.
        mgr.removeUser(mgr.getUserList().get(1).getNodeId());
        idleMain();
        JoinTipFragment tip = fragmentOf(conf, JoinTipFragment.class);
        assertEquals(conf.getString(R.string.zm_msg_user_left, "Host"), ((TextView) tip.getTip().findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void aCameraControlRequestGoesWhenItsAskerLeaves() {
        CmmUser host = mgr.getUserList().get(1);
        // The command's argument is the asking user's node id.
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_FECC_REQUEST, host.getNodeId());
        idleMain();
        assertNotNull(fragmentOf(conf, FeccApprovalTip.class));
        // Removing the asker takes its approval tip away after idling.
        mgr.removeUser(host.getNodeId());
        idleMain();
        assertNull(fragmentOf(conf, FeccApprovalTip.class));
    }

    @Test
    public void aCameraControlRequestGoesWhenItsAskerIsPutInTheWaitingRoom() {
        CmmUser applicant = mgr.addUser("Applicant", false);
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_FECC_REQUEST, applicant.getNodeId());
        // The applicant is checked as held on the engine, and its request tip is expected gone
        // after the same idle.
        mgr.handleUserCmd(41, applicant.getNodeId());
        idleMain();
        assertTrue(mgr.isUserOnHold(applicant));
        assertNull(fragmentOf(conf, FeccApprovalTip.class));
    }

    @Test
    public void aCameraControlRequestGoesWhenThisUserIsPutInTheWaitingRoom() {
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_FECC_REQUEST, mgr.getUserList().get(1).getNodeId());
        // Here the node id given is this device's own, not the asker's.
        mgr.handleUserCmd(41, myNodeId());
        idleMain();
        assertTrue(mgr.isUserOnHold(mgr.getMyself()));
        assertNull(fragmentOf(conf, FeccApprovalTip.class));
    }

    @Test
    public void aCameraControlRequestAskedAgainIsShownOnceAndGoesWhenApproved() {
        CmmUser host = mgr.getUserList().get(1);
        // Another's request stays.
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_FECC_REQUEST, mgr.addUser("Li", false).getNodeId());
        // The host asks twice; the count after approval is 1 only if the repeat made no second tip
        // and the approval removed the host's tip, leaving the other user's.
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_FECC_REQUEST, host.getNodeId());
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_FECC_REQUEST, host.getNodeId());
        idleMain();
        fragmentOf(conf, FeccApprovalTip.class).button.performClick();
        idleMain();
        assertEquals(1, conf.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FeccApprovalTip).count());
    }

    @Test
    public void aCameraControlRequestIsApprovedFromItsTipAndALockIsToldUntilUnlocked() {
        CmmUser host = mgr.getUserList().get(1);
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_FECC_REQUEST, host.getNodeId());
        idleMain();
        FeccApprovalTip fecc = fragmentOf(conf, FeccApprovalTip.class);
        // The asker renamed meanwhile is named anew.
        mgr.changeUserNameByID("主持人", host.getNodeId());
        // The text is read with no idle after the rename, so the tip is expected to follow the
        // name change at once.
        assertEquals(conf.getString(R.string.zm_msg_fecc_request, "主持人"), ((TextView) fecc.getTip().findViewById(R.id.txtMessage)).getText().toString());
        fecc.button.performClick();
        idleMain();
        // Approval records the asker's node id on the screen's camera-control component.
        assertEquals(host.getNodeId(), conf.getmFeccComponent().approvedUserId);
        assertNull(fragmentOf(conf, FeccApprovalTip.class));

        // Lock with 1 shows a button tip carrying the locked message.
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_LOCK, 1);
        idleMain();
        ButtonMessageTipFragment lock = fragmentOf(conf, ButtonMessageTipFragment.class);
        assertEquals(conf.getString(R.string.zm_msg_meeting_locked), ((TextView) lock.getTip().findViewById(R.id.txtMessage)).getText().toString());

        // Unlocked, the locked tip goes: only the unlock is told.
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_LOCK, 0);
        idleMain();
        assertEquals(1, conf.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ButtonMessageTipFragment).count());
        // Put in the waiting room, let in, then the lock, all while the screen is away: the lock is told on return.
        controller.pause();
        mgr.putOnHold(myNodeId());
        mgr.handleUserCmd(42, myNodeId());
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_LOCK, 1);
        // The tip is checked right after resume, with no idle, so events that came while paused
        // must be replayed on resume.
        controller.resume();
        assertTrue(fragmentOf(conf, ButtonMessageTipFragment.class) != null);
    }

    @Test
    public void removedByTheHostThisDeviceLeavesAndTheScreenCloses() {
        // The removal reaches the engine while the screen is stopped.
        controller.pause().stop();
        mgr.receiveConfCmd(ConfMgr.CONF_CMD_EXPELLED, 0);
        // After recreate, the engine's meeting context is cleared, and the instance held from
        // before is finishing.
        controller.recreate();
        assertNull(mgr.getConfContext());
        assertTrue(conf.isFinishing());
    }
}
