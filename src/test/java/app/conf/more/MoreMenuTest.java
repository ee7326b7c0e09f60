/*
 * Tests the in-meeting More menu end to end under Robolectric, against the ConfMgr singleton. Each
 * test starts a conference or a webinar on ConfMgr, builds ConfActivityNormal and opens the menu
 * by clicking btnMore. It then drives the menu, its dialogs, the share toolbar or raw conference
 * and user commands, and checks both the menu's views and ConfMgr's state. join,
 * joinWhileNoHostIsIn, openMore, share, chooseChat and colour are the shared steps, and openMore
 * hands back the menu fragment, whose view fields the tests read directly. Each join overwrites
 * confMgr's meeting, conf, applicant and screen, so a test that joins twice acts on the newest
 * meeting and activity.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.share.ScreenShareService;
import com.belrozo.videobox.util.PreferenceUtil;

import app.chat.dialog.ParticipantsListTest;
import app.conf.dialog.StopRecordDialog;
import app.conf.meeting.share.ShareSessionController;
import app.ui.dialog2.AlertDialog2;

import com.belrozo.annotate.AnnoToolType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import android.view.MotionEvent;
import org.robolectric.android.controller.ServiceController;
import app.chat.dialog.HostKeyDialog;

/** The in-meeting More menu, opened from the meeting screen's More button. */
@RunWith(RobolectricTestRunner.class)
public class MoreMenuTest extends AppTestBase {

    /** The user lets the app draw over other apps, as the share toolbar floating over them needs on a phone. */
    @Before
    public void drawingOverOtherAppsAllowed() {
        // Runs before every test, not only the sharing ones, so that share() never stops at the
        // permission for drawing over other apps.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * One process-wide instance, so a later join in the same test starts a new conference on the
     * same object rather than a fresh manager.
     */
    private final ConfMgr confMgr = ConfMgr.getInstance();
    private ConfActivityNormal conf;
    private CmmUser applicant;
    /**
     * Kept so that tests can move the activity built by join through pause, stop, start, resume
     * and destroy.
     */
    private org.robolectric.android.controller.ActivityController<ConfActivityNormal> screen;

    /**
     * Starts the SDK, starts conference 812345678 with this device's user as host or not, and adds
     * the applicant with the opposite host flag. Only then is the activity built, so the screen
     * sees both users from its first layout.
     */
    private void join(boolean asHost) {
        ParticipantsListTest.startSdk(app);
        confMgr.startConference(812345678L, "调解员-张明", asHost);
        applicant = confMgr.addUser("申请人-李", !asHost);
        // The assignment inside the expression stores the controller in screen and the activity in
        // conf in one step.
        conf = (screen = Robolectric.buildActivity(ConfActivityNormal.class).setup()).get();
    }

    /** This user, 申请人-李, joins a meeting no host is in; the app allows claiming the host role with the host key. */
    private void joinWhileNoHostIsIn() {
        // Only this device's user is in the meeting, and not as host, and no other user is added,
        // so no host is present. Unlike join, the activity is built before the SDK is started.
        confMgr.startConference(812345678L, "申请人-李", false);
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        ParticipantsListTest.startSdk(app);
        // Inside a host app the host claim is offered only where the app allows claiming with the host key.
        PreferenceUtil.saveBooleanValue("sdk_enable_claim_host_with_hostkey", true);
    }

    /**
     * Clicks More, runs pending work and looks the menu up. The fragment lookup and isShown must
     * both agree that the menu is open. Tests reassign their tip from each call rather than reuse
     * a fragment from an earlier opening.
     */
    private MoreOptionsTip openMore() throws Exception {
        conf.findViewById(R.id.btnMore).performClick();
        idle();
        MoreOptionsTip tip = fragmentOf(conf, MoreOptionsTip.class);
        assertNotNull(tip);
        assertTrue(MoreOptionsTip.isShown(conf.getSupportFragmentManager()));
        return tip;
    }

    @Test
    public void moreTappedAgainWithItsMenuOpenShowsNoSecondMenu() throws Exception {
        join(true);
        openMore();
        // The one-second wait lets the first menu settle before More is tapped again.
        idleFor(java.time.Duration.ofSeconds(1));
        conf.findViewById(R.id.btnMore).performClick();
        idle();
        // Counts the attached menu fragments. The count must stay under two, so a second tap may
        // close the menu (zero) or leave it alone (one), but must never add a second one.
        int menus = 0;
        for (androidx.fragment.app.Fragment f : conf.getSupportFragmentManager().getFragments()) {
            menus += f instanceof MoreOptionsTip ? 1 : 0;
        }
        assertTrue(menus < 2);
    }

    @Test
    public void backClosesTheOpenMoreMenuAndLeavesTheMeetingScreen() throws Exception {
        join(true);
        openMore();
        // Back must be taken by the menu: the menu closes, and isFinishing below shows that the
        // activity was not ended too.
        conf.onBackPressed();
        idle();
        assertFalse(MoreOptionsTip.isShown(conf.getSupportFragmentManager()));
        assertFalse(conf.isFinishing());
    }

    @Test
    public void theHostLocksTheMeetingFromTheMoreMenu() throws Exception {
        join(true);
        MoreOptionsTip tip = openMore();
        // A host sees the options panel and not the panel of non-host actions; the lock box starts
        // cleared.
        assertEquals(View.VISIBLE, tip.optionsPanel.getVisibility());
        assertEquals(View.GONE, tip.nonHostActionPanel.getVisibility());
        assertFalse(tip.lockMeetingCheck.isChecked());

        // Clicking the row, not the box itself, must lock the meeting in ConfMgr and tick the box
        // at once, since no idle runs before the asserts.
        tip.lockMeetingPanel.performClick();
        assertTrue(confMgr.getConfStatusObj().isConfLocked());
        assertTrue(tip.lockMeetingCheck.isChecked());
        // The option keeps the menu open; dismissIfShown closes it.
        assertTrue(MoreOptionsTip.dismissIfShown(conf.getSupportFragmentManager()));
        idle();
        assertFalse(MoreOptionsTip.isShown(conf.getSupportFragmentManager()));
        // The meeting tells that it is locked.
        ButtonMessageTipFragment locked = fragmentOf(conf, ButtonMessageTipFragment.class);
        assertEquals(conf.getString(R.string.zm_msg_meeting_locked),
                ((android.widget.TextView) locked.getTip().findViewById(R.id.txtMessage)).getText().toString());
        // No one new joins the locked meeting.
        int before = confMgr.getUserList().size();
        confMgr.addUser("证人-赵", false);
        assertEquals(before, confMgr.getUserList().size());
    }

    @Test
    public void theOpenMenuFollowsTheMeetingLockedAndUnlockedByAnotherHost() throws Exception {
        join(true);
        MoreOptionsTip tip = openMore();
        // Commands sent straight to ConfMgr stand in for another host's action; idle lets the open
        // menu refresh its lock box from the new state.
        confMgr.handleConfCmd(58);
        idle();
        assertTrue(tip.lockMeetingCheck.isChecked());
        confMgr.handleConfCmd(59);
        idle();
        assertFalse(tip.lockMeetingCheck.isChecked());
    }

    @Test
    public void theOpenMenuFollowsRenamingShareLockChimesWaitingRoomAndMuteOnEntrySetByAnotherHost() throws Exception {
        join(true);
        MoreOptionsTip tip = openMore();
        // Each command is picked from the current state of its box, so it flips the setting
        // whichever way it starts: the rename command depends on allowRenameCheck and the chime
        // command on handChime.
        boolean handChime = tip.raiseHandChimeCheck.isChecked();
        confMgr.handleConfCmd(tip.allowRenameCheck.isChecked() ? 94 : 91);
        confMgr.handleConfCmd(82);
        confMgr.handleConfCmd(handChime ? 93 : 92);
        confMgr.setPlayChimeOnOff(true);
        confMgr.setPutOnHoldOnEntry(true);
        // These calls change ConfMgr's state without going through the menu; the open menu must
        // pick up all six changes in the single refresh after idle.
        confMgr.getAudioObj().setMuteOnEntry(true);
        idle();
        // Rename is compared with ConfMgr's own value rather than a fixed one, so the assert holds
        // whichever rename command took effect.
        assertEquals(confMgr.getConfStatusObj().isAllowParticipantRename(), tip.allowRenameCheck.isChecked());
        assertTrue(tip.lockShareCheck.isChecked());
        assertEquals(!handChime, tip.raiseHandChimeCheck.isChecked());
        assertTrue(tip.enterExitChimeCheck.isChecked());
        assertTrue(tip.putOnHoldCheck.isChecked());
        assertTrue(tip.muteOnEntryCheck.isChecked());
    }

    @Test
    public void audioJoinedAgainAfterDisconnectingIsOfferedToDisconnectAgain() throws Exception {
        join(false);
        // Disconnecting audio from the menu must hide the disconnect panel; the menu is opened
        // again to read the new state.
        openMore().disconnectAudioButton.performClick();
        idle();
        assertEquals(View.GONE, openMore().disconnectAudioPanel.getVisibility());
        MoreOptionsTip.dismissIfShown(conf.getSupportFragmentManager());
        idle();
        // Back to the audio: the meeting calls this user's phone, and tells once the audio is connected.
        confMgr.callMe("13800000000");
        confMgr.receiveConfCmd(ConfMgr.CONF_CMD_AUDIO, 1);
        idle();
        assertEquals(View.VISIBLE, openMore().disconnectAudioPanel.getVisibility());
    }

    @Test
    public void audioTheMeetingTellsLostIsNotOfferedToDisconnect() throws Exception {
        join(false);
        // Audio is reported connected before the menu opens, so the disconnect panel starts out
        // visible.
        confMgr.receiveConfCmd(ConfMgr.CONF_CMD_AUDIO, 1);
        idle();
        MoreOptionsTip open = openMore();
        assertEquals(View.VISIBLE, open.disconnectAudioPanel.getVisibility());
        // The connection drops, the menu open: the meeting tells this device that its audio is no longer connected.
        confMgr.receiveConfCmd(ConfMgr.CONF_CMD_AUDIO, 0);
        idle();
        // The drop is checked in the menu left open and again in a newly opened one, so both the
        // live refresh and the first layout must hide the panel.
        assertEquals(View.GONE, open.disconnectAudioPanel.getVisibility());
        MoreOptionsTip.dismissIfShown(conf.getSupportFragmentManager());
        idle();
        assertEquals(View.GONE, openMore().disconnectAudioPanel.getVisibility());
    }

    /**
     * The qualifiers give a 1180 by 820 dp landscape screen, the tablet case the test name
     * describes.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1180dp-h820dp-land")
    public void onATabletTheHostsLongMoreMenuOpensBelowTheToolbarLeavingItsButtonsInSight() throws Exception {
        join(true);
        View menu = openMore().getTip();
        View more = conf.findViewById(R.id.btnMore);
        int[] menuAt = new int[2];
        int[] moreAt = new int[2];
        menu.getLocationInWindow(menuAt);
        more.getLocationInWindow(moreAt);
        // The menu's top must sit exactly at the More button's bottom: a button at y 40 and 60 px
        // high puts the menu's top at y 100.
        assertEquals(moreAt[1] + more.getHeight(), menuAt[1]);
    }

    @Test
    public void withMuteOnEntryAJoiningParticipantArrivesMuted() throws Exception {
        join(true);
        // The applicant is put on hold first, so the later user command has someone in the waiting
        // room to let in.
        confMgr.putOnHold(applicant.getNodeId());
        // The option must take effect at once, since addUser below runs with no idle; a user added
        // after it arrives muted.
        openMore().muteOnEntryOption.performClick();
        assertTrue(confMgr.addUser("被申请人-王", false).getAudioStatusObj().getIsMuted());
        // So does one let in from the waiting room
        confMgr.handleUserCmd(42, applicant.getNodeId());
        assertTrue(applicant.getAudioStatusObj().getIsMuted());
    }

    @Test
    public void aParticipantGetsFeedbackAndTheHostClaimWhileNoHostIsIn() throws Exception {
        joinWhileNoHostIsIn();
        MoreOptionsTip tip = openMore();
        assertEquals(View.GONE, tip.optionsPanel.getVisibility());
        assertEquals(View.GONE, tip.recordPanel.getVisibility());
        assertEquals(View.VISIBLE, tip.feedbackPanel.getVisibility());
        // No host has joined: the host claim is offered.
        assertEquals(View.VISIBLE, tip.nonHostActionPanel.getVisibility());

        // A host joins: the menu refreshes on the user event and hides them.
        confMgr.addUser("调解员-张明", true);
        // idle lets the user event reach the menu that is still open; nothing is reopened, so that
        // same fragment must refresh itself.
        idle();
        assertEquals(View.GONE, tip.nonHostActionPanel.getVisibility());
    }

    @Test
    public void feedbackTakenBackByTheHostNoLongerShowsAsChosenInAnOpenMoreMenu() throws Exception {
        join(false);
        // myNodeId aims each user command at this device's own user, so the commands change what
        // the open menu shows.
        confMgr.handleUserCmd(35, myNodeId());
        MoreOptionsTip tip = openMore();
        confMgr.handleUserCmd(36, myNodeId());
        idle();
        // The hand, lowered by the host, is raised again with a tap (not taken back as if still up).
        tip.feedbackView.getChildAt(0).performClick();
        idle();
        assertTrue(confMgr.getMyself().getRaiseHandState());

        confMgr.getFeedbackMgr().changeMyFeedback(2);
        tip = openMore();
        // All feedback is cleared while the menu is open: the clear text must hide, and the tap on
        // child 1 must set feedback 2 again rather than clear it.
        confMgr.getFeedbackMgr().clearAllFeedback();
        idle();
        assertEquals(View.GONE, tip.clearFeedbackText.getVisibility());
        tip.feedbackView.getChildAt(1).performClick();
        idle();
        assertEquals(2, confMgr.getMyself().getFeedback());
    }

    @Test
    public void theHostRecordsPausesAndAsksBeforeStopping() throws Exception {
        join(true);
        MoreOptionsTip tip = openMore();
        assertEquals(View.VISIBLE, tip.btnStartRecord.getVisibility());
        // Starting a recording closes the menu, so the checks that follow open it again.
        tip.btnStartRecord.performClick();
        idle();
        assertTrue(confMgr.getRecordMgr().isRecordingInProgress());
        assertFalse(MoreOptionsTip.isShown(conf.getSupportFragmentManager()));

        tip = openMore();
        assertEquals(View.GONE, tip.btnStartRecord.getVisibility());
        assertEquals(View.VISIBLE, tip.recordStatusLayout.getVisibility());
        // Pausing acts on the record manager and on the button's description at once, while the
        // status text is checked only after idle.
        tip.pauseRecordButton.performClick();
        assertTrue(confMgr.getRecordMgr().isCMRPaused());
        assertEquals(app.getString(R.string.zm_record_btn_resume), tip.pauseRecordButton.getContentDescription().toString());
        idle();
        assertEquals(app.getString(R.string.zm_record_status_paused), tip.recordStatusText.getText().toString());
        // Opened again, the menu still shows the paused recording with its resume and stop buttons.
        assertTrue(MoreOptionsTip.dismissIfShown(conf.getSupportFragmentManager()));
        idle();
        tip = openMore();
        assertEquals(View.GONE, tip.btnStartRecord.getVisibility());
        assertEquals(app.getString(R.string.zm_record_status_paused), tip.recordStatusText.getText().toString());
        assertEquals(app.getString(R.string.zm_record_btn_resume), tip.pauseRecordButton.getContentDescription().toString());
        // A screen reader names the stop button as it names the resume button.
        assertEquals(app.getString(R.string.zm_record_btn_stop), tip.stopRecordButton.getContentDescription());

        tip.stopRecordButton.performClick();
        idle();
        // Stopping first asks in a StopRecordDialog; the recording ends only once the positive
        // button of its AlertDialog2 is clicked.
        AlertDialog2 ask = (AlertDialog2) ((DialogFragment) fragmentOf(conf, StopRecordDialog.class)).getDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(confMgr.getRecordMgr().theMeetingisBeingRecording());
    }

    @Test
    public void theQuestionToStopARecordingGoesWhenAnotherHostStoppedItOrTheHostRoleGoes() throws Exception {
        join(true);
        // The same steps run twice with the stop question open: once another host stops the
        // recording, and once the host role is handed to the applicant. Both times the question
        // must close.
        for (boolean roleGoes : new boolean[]{false, true}) {
            confMgr.getRecordMgr().startMyRecording();
            openMore().stopRecordButton.performClick();
            if (roleGoes) {
                confMgr.handleUserCmd(30, applicant.getNodeId());
            } else {
                confMgr.getRecordMgr().setRecording(false);
            }
            idle();
            assertNull(fragmentOf(conf, StopRecordDialog.class));
        }
        // The second pass hands the role away without stopping the recording it started, so the
        // meeting is still being recorded at the end.
        assertTrue(confMgr.getRecordMgr().theMeetingisBeingRecording());
    }

    @Test
    public void theOpenMenuFollowsARecordingStartedAndStoppedByAnotherHost() throws Exception {
        join(true);
        MoreOptionsTip tip = openMore();
        // setRecording stands in for a recording started and stopped by another host while the
        // menu stays open.
        confMgr.getRecordMgr().setRecording(true);
        idle();
        assertEquals(View.GONE, tip.btnStartRecord.getVisibility());
        assertEquals(app.getString(R.string.zm_record_status_recording), tip.recordStatusText.getText().toString());
        confMgr.getRecordMgr().setRecording(false);
        idle();
        assertEquals(View.VISIBLE, tip.btnStartRecord.getVisibility());
        assertEquals(View.GONE, tip.recordStatusLayout.getVisibility());
    }

    @Test
    public void aCloudRecordingThatDidNotStartInTimeIsOfferedAgain() throws Exception {
        join(true);
        openMore().btnStartRecord.performClick();
        idle();
        // The timeout arrives after Start was tapped; the menu opened afterwards must offer Start
        // again and show no recording status.
        confMgr.receiveConfCmd(ConfMgr.CONF_CMD_CMR_TIMEOUT, 0);
        idle();
        MoreOptionsTip tip = openMore();
        assertEquals(View.VISIBLE, tip.btnStartRecord.getVisibility());
        assertEquals(View.GONE, tip.recordStatusLayout.getVisibility());
    }

    @Test
    public void theHostLimitsChatToTheHost() throws Exception {
        join(true);
        MoreOptionsTip tip = openMore();
        // A new meeting's chat right starts as Everyone.
        assertEquals(app.getString(R.string.zm_webinar_txt_everyone), tip.currentPrivilegeText.getText().toString());
        tip.controlAccessPanel.performClick();
        idle();
        MoreOptionsTip.ChatPrivilegeDialog dialog = fragmentOf(conf, MoreOptionsTip.ChatPrivilegeDialog.class);
        // Everyone is the current choice, the fourth.
        assertTrue(dialog.chatOptionsAdapter.getItem(3).isSelected());
        // Choice 1 stores attendee chat privilege 3 and relabels the menu that is still open, both
        // before any idle.
        tapItem(dialog, 1);
        assertEquals(3, confMgr.getConfStatusObj().getAttendeeChatPriviledge());
        assertEquals(app.getString(R.string.zm_mi_host_only_11380), tip.currentPrivilegeText.getText().toString());
        // Host only (not Host and public): a participant's message to everyone is refused.
        assertNull(confMgr.addChatMessage(applicant.getNodeId(), 0, "大家好"));
        // No one: so is it.
        chooseChat(tip, 0);
        assertNull(confMgr.addChatMessage(applicant.getNodeId(), 0, "大家好"));
    }

    @Test
    public void aHostWhoLosesTheRoleCannotSetTheChatRightFromTheDialogLeftOpen() throws Exception {
        join(true);
        MoreOptionsTip tip = openMore();
        tip.controlAccessPanel.performClick();
        idle();
        // The host role goes to the applicant while the chat dialog is open; afterwards the
        // options panel must be hidden.
        confMgr.handleUserCmd(30, applicant.getNodeId());
        idle();
        assertEquals(View.GONE, tip.optionsPanel.getVisibility());
        DialogFragment dialog = (DialogFragment) fragmentOf(conf, MoreOptionsTip.ChatPrivilegeDialog.class);
        // The dialog may already be closed. If it is still there, a tap must not change anything,
        // so the privilege still reads 1.
        if (dialog != null) {
            tapItem(dialog, 1);
        }
        assertEquals(1, confMgr.getConfStatusObj().getAttendeeChatPriviledge());
    }

    @Test
    public void theHostAnnotatesTheirShareAndChoosesTool() throws Exception {
        join(true);
        share();
        ShareSessionController share = ShareSessionController.getInstance();
        AnnotationToolbar toolbar = share.annotationToolbar;
        // share() must leave the share status at 2; Stop Share at the end brings it back to 0.
        assertEquals(2, confMgr.getShareObj().getShareStatus());
        // Sharing starts with attendees kept from annotating.
        assertTrue(confMgr.getShareObj().isAttendeeAnnotationDisabledForMySharedContent());
        // Annotate looks as it does once annotating is stopped.
        assertEquals(app.getColor(R.color.zm_toolbar_annotation_bg), colour(toolbar.annotationButton));

        // Starting annotation must also lift the ban on attendee annotation, so the flag reads
        // false right after the click.
        toolbar.annotationButton.performClick();
        assertTrue(toolbar.isAnnotating());
        assertEquals(app.getString(R.string.zm_btn_stop_annotation), toolbar.annotationButton.getText().toString());
        assertFalse(confMgr.getShareObj().isAttendeeAnnotationDisabledForMySharedContent());
        toolbar.highlightButton.performClick();
        assertTrue(toolbar.highlightButton.isSelected());
        // The chosen tool is shown apart from the others.
        assertNotEquals(colour(toolbar.penButton), colour(toolbar.highlightButton));
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER, toolbar.annotateView.getCurAnnoToolType());
        // onColorPicked is called directly with the colour table as its source, skipping the
        // picker's UI.
        toolbar.onColorPicked(toolbar.colorTable, Color.BLUE);
        assertEquals(Color.BLUE, toolbar.annotateView.getCurrentColor());

        // The More menu offers the share's annotation options.
        MoreOptionsTip tip = openMore();
        assertEquals(View.VISIBLE, tip.disableAttendeeAnnotationOption.getVisibility());
        // Ticking the option in the menu bans attendee annotation again in ConfMgr at once.
        tip.disableAttendeeAnnotationCheck.performClick();
        assertTrue(confMgr.getShareObj().isAttendeeAnnotationDisabledForMySharedContent());

        // Stop Share must both end the share and clear the controller's toolbar reference.
        toolbar.stopShareButton.performClick();
        assertEquals(0, confMgr.getShareObj().getShareStatus());
        assertNull(share.annotationToolbar);
    }

    @Test
    public void aNewMeetingsShareLetsAttendeesAnnotateAndHidesAnnotatorNames() throws Exception {
        join(true);
        share();
        // Ticking show annotator names in the first meeting; the next meeting must start with the
        // box cleared.
        openMore().showAnnotatorNameCheck.performClick();
        // The host leaves while still sharing, with attendee annotation kept off.
        join(true);
        share();
        AnnotationToolbar toolbar = toolbar();
        toolbar.annotationButton.performClick();
        // Once annotation starts in the new share, attendees must be free to annotate despite the
        // ban left on in the first meeting.
        assertFalse(confMgr.getShareObj().isAttendeeAnnotationDisabledForMySharedContent());
        assertFalse(openMore().showAnnotatorNameCheck.isChecked());
    }

    @Test
    public void aShareEndedByItsServiceLeavesTheNextShareOpenToAttendeesAnnotation() throws Exception {
        join(true);
        // The screen capture ends without the toolbar's Stop Share (the system ends the share's service).
        share().destroy();
        idle();
        share();
        toolbar().annotationButton.performClick();
        // The next share must behave like a new one: annotating lets attendees annotate, and the
        // menu's disable box is cleared.
        assertFalse(confMgr.getShareObj().isAttendeeAnnotationDisabledForMySharedContent());
        assertFalse(openMore().disableAttendeeAnnotationCheck.isChecked());
        toolbar().stopShareButton.performClick();
    }

    @Test
    public void stopShareTappedWithTheMoreMenuOpenTakesTheShareAnnotationOptionsAway() throws Exception {
        join(true);
        share();
        MoreOptionsTip tip = openMore();
        // isShown also requires every ancestor to be visible, so it tells whether the row is
        // really on screen, which getVisibility alone does not.
        assertTrue(tip.showAnnotatorNameOption.isShown());
        toolbar().stopShareButton.performClick();
        idle();
        assertFalse(tip.disableAttendeeAnnotationOption.isShown());
        assertFalse(tip.showAnnotatorNameOption.isShown());
        // A participant's own share: its enable/disable annotation buttons go with it.
        join(false);
        share();
        tip = openMore();
        assertTrue(tip.enableAnnotationButton.isShown());
        toolbar().stopShareButton.performClick();
        idle();
        assertFalse(tip.enableAnnotationButton.isShown());
        assertFalse(tip.showAnnotatorButton.isShown());
    }

    @Test
    public void removedOrToldTheMeetingEndedWhileSharingFromAnotherAppEndsTheShare() throws Exception {
        // Each of the two commands is received while the activity is stopped, as when sharing from
        // another app, and the toolbar must be gone afterwards in both cases.
        for (int cmd : new int[]{ConfMgr.CONF_CMD_EXPELLED, ConfMgr.CONF_CMD_LEAVE}) {
            join(false);
            share();
            // Pausing and stopping the activity puts the meeting screen in the background while
            // the share goes on.
            screen.pause().stop();
            confMgr.receiveConfCmd(cmd, 62);
            idle();
            assertNull(toolbar());
        }
    }

    @Test
    public void leavingTheMeetingWithBackWhileSharingEndsTheShare() throws Exception {
        join(true);
        share();
        // With no menu open, Back leaves the meeting; the activity is then taken through destroy,
        // after which this device's user and the toolbar must both be gone.
        conf.onBackPressed();
        screen.pause().stop().destroy();
        idle();
        assertNull(confMgr.getMyself());
        assertNull(toolbar());
    }

    @Test
    public void aParticipantSharingWithTheHostPresentCanKeepAttendeesFromAnnotating() throws Exception {
        join(false);
        share();
        // Annotation is started first, so attendees are allowed to annotate and the button that
        // bans it is offered.
        toolbar().annotationButton.performClick();
        MoreOptionsTip tip = openMore();
        assertTrue(tip.disableAnnotationButton.isShown());
        tip.disableAnnotationButton.performClick();
        assertTrue(confMgr.getShareObj().isAttendeeAnnotationDisabledForMySharedContent());
        toolbar().stopShareButton.performClick();
    }

    @Test
    public void aTapOnTheShowAnnotatorNamesRowsLabelTicksIt() throws Exception {
        join(true);
        share();
        MoreOptionsTip tip = openMore();
        boolean shown = tip.showAnnotatorNameCheck.isChecked();
        // The row is cast to ViewGroup so raw touches can be dispatched to it; the point lies 5 px
        // inside its left padding, halfway down.
        android.view.ViewGroup row = (android.view.ViewGroup) tip.showAnnotatorNameOption;
        // A finger on the row's label, at its start.
        float x = row.getPaddingLeft() + 5;
        float y = row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap; sending them to the row tests
        // that the row itself handles a tap on its label.
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // Both the box and ConfMgr's value must flip from whatever they were before the tap.
        assertEquals(!shown, tip.showAnnotatorNameCheck.isChecked());
        assertEquals(!shown, confMgr.getShareObj().isShowAnnotatorName());
        // Stopping the share ends the test with no share still running.
        toolbar().stopShareButton.performClick();
    }

    /**
     * Reads the background's current drawable, so a selector yields the fill for the view's
     * present state. Any drawable that is not a GradientDrawable gives 0, so two such views would
     * compare as equal.
     */
    private static int colour(View view) {
        Drawable shown = view.getBackground().getCurrent();
        return shown instanceof GradientDrawable ? ((GradientDrawable) shown).getColor().getDefaultColor() : 0;
    }

    private ServiceController<ScreenShareService> share() throws Exception {
        conf.findViewById(R.id.btnShare).performClick();
        // Picks item 0 of the most recent alert dialog, the choice list that appears after Share
        // is tapped.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        grantScreenCapture(conf);
        // Robolectric does not run a started service by itself, so the service is created here;
        // the returned controller lets a test end it.
        ServiceController<ScreenShareService> service = Robolectric.buildService(ScreenShareService.class).create();
        idle();
        return service;
    }

    @Test
    public void theWebinarHostTurnsAttendeeChatOffAndBackOnForPanelistsOnly() throws Exception {
        ParticipantsListTest.startSdk(app);
        confMgr.startWebinar(812345678L, "调解员-张明", true);
        confMgr.addUser("申请人-李", false);
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        MoreOptionsTip tip = openMore();
        // A new webinar's chat right starts as panelists and attendees.
        assertEquals(app.getString(R.string.zm_mi_panelists_and_attendees_11380), tip.currentPrivilegeText.getText().toString());

        // Choice 0 turns attendee chat off; choice 1 turns it back on, stores privilege 2 and
        // makes the menu say all panelists.
        chooseChat(tip, 0);
        assertFalse(confMgr.isAllowAttendeeChat());
        assertEquals(app.getString(R.string.zm_mi_no_one_11380), tip.currentPrivilegeText.getText().toString());

        chooseChat(tip, 1);
        assertTrue(confMgr.isAllowAttendeeChat());
        assertEquals(2, confMgr.getConfStatusObj().getAttendeeChatPriviledge());
        assertEquals(app.getString(R.string.zm_webinar_txt_all_panelists), tip.currentPrivilegeText.getText().toString());
    }

    @Test
    public void aNewWebinarStartsWithAttendeeChatOnAndShareChimeAndWaitingRoomOptionsOff() throws Exception {
        // Runs the whole previous test first, so chat is left at panelists only; share, chime and
        // waiting-room state is then changed on that webinar before a new one starts.
        theWebinarHostTurnsAttendeeChatOffAndBackOnForPanelistsOnly();
        confMgr.handleConfCmd(117);
        confMgr.handleConfCmd(82);
        confMgr.setPlayChimeOnOff(true);
        confMgr.setPutOnHoldOnEntry(true);
        // A new meeting number starts the new webinar; the settings changed above must read as
        // default or off in it.
        confMgr.startWebinar(812345679L, "调解员-张明", true);
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        MoreOptionsTip tip = openMore();
        assertEquals(app.getString(R.string.zm_mi_panelists_and_attendees_11380), tip.currentPrivilegeText.getText().toString());
        assertFalse(tip.lockShareCheck.isChecked());
        assertFalse(tip.enterExitChimeCheck.isChecked());
        assertFalse(tip.putOnHoldCheck.isChecked());
        assertFalse(confMgr.addUser("被申请人-王", false).inSilentMode());
    }

    @Test
    public void aPanelistMadeAnAttendeeOnlyWatches() throws Exception {
        ParticipantsListTest.startSdk(app);
        confMgr.startWebinar(812345678L, "申请人-李", false);
        confMgr.addUser("调解员-张明", true);
        confMgr.addUser("被申请人-王", false);
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        // A co-host panelist made an attendee loses the co-host's options open in the menu.
        confMgr.handleUserCmd(43, myNodeId());
        idle();
        assertEquals(View.VISIBLE, openMore().optionsPanel.getVisibility());
        // Being made an attendee must close the open menu outright; the menu opened next is a
        // plain attendee's.
        confMgr.downgradeToAttendee(myNodeId());
        idle();
        assertFalse(MoreOptionsTip.isShown(conf.getSupportFragmentManager()));
        MoreOptionsTip tip = openMore();
        // The host forbids attendees to raise hands: the menu's Raise hand raises none.
        confMgr.handleConfCmd(129);
        // There is no idle between the command and the tap, so the ban must already be in force
        // when the hand is tapped.
        tip.feedbackView.getChildAt(0).performClick();
        assertFalse(confMgr.getMyself().getRaiseHandState());
    }

    @Test
    public void aPanelistMadeAnAttendeeWithTheMoreMenuOpenIsNoLongerOfferedToHideTheirVideo() throws Exception {
        ParticipantsListTest.startSdk(app);
        confMgr.startWebinar(812345678L, "申请人-李", false);
        // The host's node id is kept as the sender of the camera-control and start-video requests.
        long host = confMgr.addUser("调解员-张明", true).getNodeId();
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        MoreOptionsTip tip = openMore();
        assertEquals(View.VISIBLE, tip.hideMyVideoPanel.getVisibility());
        confMgr.receiveConfCmd(ConfMgr.CONF_CMD_FECC_REQUEST, host);
        confMgr.receiveConfCmd(ConfMgr.CONF_CMD_ASK_START_VIDEO, host);
        // The latest dialog after the start-video request is that request's prompt; it is kept to
        // check that it closes on the downgrade.
        android.app.Dialog askVideo = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confMgr.downgradeToAttendee(myNodeId());
        idle();
        assertEquals(View.GONE, tip.hideMyVideoPanel.getVisibility());
        assertFalse(askVideo.isShowing());
        // Nor is the host's request to control their camera, out of the webinar's video, still there to approve.
        assertNull(fragmentOf(conf, FeccApprovalTip.class));
    }

    @Test
    public void aParticipantWhoHidesTheirVideoCanShowItAgain() throws Exception {
        join(false);
        confMgr.addUser("被申请人-王", false);
        MoreOptionsTip tip = openMore();
        assertEquals(View.VISIBLE, tip.hideMyVideoPanel.getVisibility());
        // Clicking the text hides this device's video; the menu is opened again to read the new
        // label.
        tip.hideMyVideoText.performClick();
        idle();
        tip = openMore();
        // The gallery still has two of the three (this device's own tile left out): the menu offers it back.
        assertEquals(View.VISIBLE, tip.hideMyVideoPanel.getVisibility());
        assertEquals(app.getString(R.string.zm_lbl_meeting_show_my_video_33098), tip.hideMyVideoText.getText().toString());

        // The next meeting shows this device's video again.
        join(false);
        confMgr.addUser("被申请人-王", false);
        assertEquals(app.getString(R.string.zm_lbl_meeting_hide_my_video_33098), openMore().hideMyVideoText.getText().toString());
    }

    @Test
    public void withOneOtherParticipantAHiddenVideoIsStillOfferedBack() throws Exception {
        join(false);
        // Only the applicant is in the meeting besides this device, yet after hiding, the menu
        // must still offer to show the video again.
        openMore().hideMyVideoText.performClick();
        idle();
        MoreOptionsTip tip = openMore();
        assertEquals(View.VISIBLE, tip.hideMyVideoPanel.getVisibility());
        assertEquals(app.getString(R.string.zm_lbl_meeting_show_my_video_33098), tip.hideMyVideoText.getText().toString());
    }

    /**
     * Opens the chat privilege dialog from the menu's row and runs the looper so the dialog
     * attaches. It then taps the given item, whose index follows the order of the dialog's
     * adapter.
     */
    private void chooseChat(MoreOptionsTip tip, int choice) throws Exception {
        tip.controlAccessPanel.performClick();
        idle();
        tapItem(fragmentOf(conf, MoreOptionsTip.ChatPrivilegeDialog.class), choice);
    }
    @Test
    public void theChatRightChangedWhileTheMeetingIsAwayClosesItsDialogLeftOpen() throws Exception {
        join(true);
        openMore().controlAccessPanel.performClick();
        idle();
        // The activity is stopped before the change and started again after it, so the dialog left
        // open while the screen was away must be closed on return.
        screen.pause().stop();
        // Another host limits the chat to the host: the dialog would still tick Everyone.
        confMgr.getConfStatusObj().changeAttendeeChatPriviledge(3);
        idle();
        screen.start().resume();
        idle();
        // By then the chat privilege dialog left open must be gone.
        assertNull(fragmentOf(conf, MoreOptionsTip.ChatPrivilegeDialog.class));
    }

    @Test
    public void theOriginalHostWhoHandedTheRoleOnClaimsItBackFromTheMoreMenu() throws Exception {
        join(true);
        // The host role is first handed to the applicant, so the menu offers this device the claim
        // back.
        confMgr.handleUserCmd(30, applicant.getNodeId());
        idle();
        openMore().claimHostButton.performClick();
        idle();
        assertTrue(confMgr.getMyself().isHost());
        assertFalse(applicant.isHost());
        // Once the role is back, the applicant is no longer host and a newly opened menu hides the
        // claim panel.
        assertEquals(View.GONE, openMore().claimHostPanel.getVisibility());
    }

    @Test
    public void aParticipantClearsTheirFeedbackAndLowersTheirHandFromTheMoreMenu() throws Exception {
        join(false);
        // Feedback 2 is set directly so Clear has something to clear; afterwards the feedback
        // reads 0.
        confMgr.getFeedbackMgr().changeMyFeedback(2);
        openMore().clearFeedbackText.performClick();
        idle();
        assertEquals(0, confMgr.getMyself().getFeedback());
        confMgr.handleUserCmd(35, myNodeId());
        openMore().feedbackView.getChildAt(0).performClick();
        idle();
        assertFalse(confMgr.getMyself().getRaiseHandState());
    }

    @Test
    public void theHostWhoLetsAttendeesAnnotateFromTheMoreMenuStartsAnnotatingTheirShare() throws Exception {
        join(true);
        share();
        // Clearing the disable box must both let attendees annotate and start this device's own
        // annotating.
        openMore().disableAttendeeAnnotationCheck.performClick();
        assertFalse(confMgr.getShareObj().isAttendeeAnnotationDisabledForMySharedContent());
        assertTrue(toolbar().isAnnotating());
        toolbar().stopShareButton.performClick();
    }

    @Test
    public void aParticipantClaimsTheHostRoleWithTheHostKeyFromTheMoreMenuWhileNoHostIsIn() throws Exception {
        joinWhileNoHostIsIn();
        // Claiming with the host key opens HostKeyDialog and closes the menu.
        openMore().claimHostByHostkeyButton.performClick();
        idle();
        assertNotNull(fragmentOf(conf, HostKeyDialog.class));
        assertFalse(MoreOptionsTip.isShown(conf.getSupportFragmentManager()));
        // A host joins meanwhile: the claim is no longer offered, nor is its box left open.
        CmmUser host = confMgr.addUser("调解员-张明", true);
        idle();
        assertNull(fragmentOf(conf, HostKeyDialog.class));
        // Nor once one already in is made host, the host gone.
        confMgr.removeUser(host.getNodeId());
        conf.F0();
        idle();
        confMgr.handleUserCmd(30, confMgr.addUser("被申请人-王", false).getNodeId());
        idle();
        // After a participant already in the meeting is made host, no host key dialog may be
        // showing.
        assertNull(fragmentOf(conf, HostKeyDialog.class));
    }
}
