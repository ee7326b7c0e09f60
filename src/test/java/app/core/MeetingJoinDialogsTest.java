/*
 * Builds the meeting screen first, then starts the meeting and adds the host on the engine, so
 * join events reach a screen that is already open. Each test then sets a password, settings or
 * meeting item values and checks the dialogs and tips the screen posts. The password dialog is
 * found by its fragment class after idling, and it is answered by typing into its window and
 * pressing the positive button. A name saved under screen_name fills the dialog's name field, and
 * a name entered there is expected to fill it at the next meeting.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.chat.dialog.ParticipantsListTest;
import app.conf.dialog.ConfHelpDialogFragment;
import app.conf.dialog.NamePasswordDialog;
import app.conf.more.e_2;
import app.ui.dialog2.AlertDialog2;
import com.belrozo.videobox.ptapp.PTSettingHelper;

/** The meeting screen's join dialogs and its audio tip, as the engine's join events post them. */
@RunWith(RobolectricTestRunner.class)
public class MeetingJoinDialogsTest extends AppTestBase {

    /**
     * The engine singleton; start, leave and command calls on it drive the open screen.
     */
    private final ConfMgr confMgr = ConfMgr.getInstance();
    private ConfActivityNormal conf;

    /** The meeting screen opens as the participant starts joining; the join's steps arrive while it is open. */
    @Before
    public void join() {
        ParticipantsListTest.startSdk(app);
        // The meeting starts under a different name, so the field's text shows where the dialog
        // took it from.
        PreferenceUtil.saveStringValue("screen_name", "申请人-李");
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        confMgr.startConference(812345678L, "申请人", false);
        confMgr.addUser("调解员-张明", true);
        idleMain();
    }

    /**
     * Returns null when no password dialog is showing, which is how a password that is accepted is
     * checked.
     */
    private NamePasswordDialog passwordDialog() throws Exception {
        idle();
        return fragmentOf(conf, NamePasswordDialog.class);
    }

    /**
     * The idle after the click lets the engine's reply post a new dialog, or none.
     */
    private void answer(NamePasswordDialog dialog, String password) throws Exception {
        AlertDialog2 window = (AlertDialog2) dialog.getDialog();
        ((EditText) window.findViewById(R.id.edtPassword)).setText(password);
        window.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aWrongPasswordAsksAgainAndTheRightOneLetsTheNamedParticipantIn() throws Exception {
        // A password on the engine opens the dialog with the name field shown and the error
        // hidden.
        confMgr.setMeetingPassword("20261214");
        NamePasswordDialog dialog = passwordDialog();
        AlertDialog2 window = (AlertDialog2) dialog.getDialog();
        EditText name = window.findViewById(R.id.edtScreenName);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("申请人-李", name.getText().toString());
        assertEquals(View.GONE, window.findViewById(R.id.txtPasswordError).getVisibility());
        assertTrue(conf.K0().c);

        // A wrong answer brings a new dialog with the error shown and the name field gone; the
        // engine keeps the starting name until a right password is given.
        answer(dialog, "0000");
        dialog = passwordDialog();
        window = (AlertDialog2) dialog.getDialog();
        assertEquals(View.VISIBLE, window.findViewById(R.id.txtPasswordError).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.edtScreenName).getVisibility());
        assertEquals("申请人", confMgr.getMyself().getScreenName());

        answer(dialog, "20261214");
        assertNull(passwordDialog());
        // The retry asked for the password only: the participant joins under the name entered first.
        assertEquals("申请人-李", confMgr.getMyself().getScreenName());
    }

    @Test
    public void theNameEnteredToJoinIsOfferedAgainAtTheNextMeeting() throws Exception {
        confMgr.setMeetingPassword("20261214");
        NamePasswordDialog dialog = passwordDialog();
        ((EditText) dialog.getDialog().findViewById(R.id.edtScreenName)).setText("申请人-王芳");
        answer(dialog, "20261214");
        confMgr.leaveConference();
        // Another day, the app started again: its next meeting asks for the name and password.
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        confMgr.startConference(812345679L, "申请人", false);
        confMgr.setMeetingPassword("1234");
        EditText name = passwordDialog().getDialog().findViewById(R.id.edtScreenName);
        assertEquals("申请人-王芳", name.getText().toString());
    }

    @Test
    public void theParticipantIsToldHowToJoinWhenTheMeetingHasNotStarted() throws Exception {
        confMgr.notifyMeetingNotStarted();
        idle();
        // The help dialog's text is read from its AlertDialog2 message view.
        DialogFragment help = (DialogFragment) fragmentOf(conf, ConfHelpDialogFragment.class);
        assertNotNull(help);
        assertEquals(app.getString(R.string.zm_msg_conf_join_help), ((AlertDialog2) help.getDialog()).messageText.getText().toString());
    }

    @Test
    public void theToolbarStaysAndPointsAtAudioUntilAudioIsJoined() throws Exception {
        // The e_2 fragment is checked only after 500 ms of looper time.
        idleFor(Duration.ofMillis(500));
        assertTrue(conf.isToolbarShowing());
        assertNotNull(fragmentOf(conf, e_2.class));
        // Put in the waiting room, which offers no audio options, it goes, as do the options popped up twice.
        confMgr.receiveConfCmd(ConfMgr.CONF_CMD_TOOLBAR_POPUP, 1);
        // The dialog captured after the first popup is the one checked; the second popup must not
        // leave it open once this device is held.
        android.app.Dialog options = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confMgr.receiveConfCmd(ConfMgr.CONF_CMD_TOOLBAR_POPUP, 1);
        confMgr.putOnHold(myNodeId());
        idle();
        assertNull(fragmentOf(conf, e_2.class));
        assertTrue(!options.isShowing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w1180dp-h820dp-land")
    public void onATabletTheJoinAudioTipOpensBelowTheToolbarLeavingLeaveInSight() throws Exception {
        idleFor(Duration.ofMillis(500));
        idle();
        // Tablet landscape qualifiers apply; the tip's top in window coordinates must equal the
        // audio button's bottom.
        View tip = fragmentOf(conf, e_2.class).getTip();
        View audio = conf.findViewById(R.id.btnAudio);
        int[] tipAt = new int[2];
        int[] audioAt = new int[2];
        tip.getLocationInWindow(tipAt);
        audio.getLocationInWindow(audioAt);
        assertEquals(audioAt[1] + audio.getHeight(), tipAt[1]);
    }

    @Test
    public void theScreenOpenedOnceTheMeetingIsJoinedAlsoPointsAtAudio() throws Exception {
        // As the app opens it: once the meeting is joined.
        confMgr.startConference(812345679L, "申请人", false);
        // The screen is built after the meeting starts, the reverse of join, and the e_2 fragment
        // still appears after 500 ms.
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        idleFor(Duration.ofMillis(500));
        assertNotNull(fragmentOf(conf, e_2.class));
    }

    @Test
    public void theJoinAudioTipGoesOnceTheAudioIsJoinedFromTheToolbar() throws Exception {
        idleFor(Duration.ofMillis(500));
        assertNotNull(fragmentOf(conf, e_2.class));
        // The participant joins the audio by the toolbar's audio button: the meeting calls the phone, which is answered.
        confMgr.callMe("+8613800000000");
        confMgr.receiveConfCmd(ConfMgr.CONF_CMD_AUDIO, 1);
        idle();
        assertNull(fragmentOf(conf, e_2.class));
    }

    @Test
    public void withItsOwnTelephonyTheMeetingShowsItsDialInDetails() throws Exception {
        // With self telephony on, no e_2 fragment shows; the teleconference text set here is
        // expected in some tip's message view instead.
        confMgr.getConfContext().getMeetingItem().setIsSelfTelephonyOn(true);
        confMgr.getConfContext().getMeetingItem().setOtherTeleConfInfo("拨打 +86 10 8765 4321，会议码 812345678#");
        idleFor(Duration.ofMillis(500));
        idle();
        assertNull(fragmentOf(conf, e_2.class));
        boolean shown = false;
        // Each fragment is scanned for a message view with the exact text, and fragments with no
        // view are skipped.
        for (androidx.fragment.app.Fragment tip : conf.getSupportFragmentManager().getFragments()) {
            View message = tip.getView() == null ? null : tip.getView().findViewById(R.id.txtMessage);
            shown |= message instanceof android.widget.TextView
                    && "拨打 +86 10 8765 4321，会议码 812345678#".equals(((android.widget.TextView) message).getText().toString());
        }
        assertTrue(shown);
    }

    @Test
    public void callMyPhoneWhenJoiningCallsTheSavedNumberAndShowsNoAudioTip() throws Exception {
        // Both the auto call setting and a saved number are set; together they make joining set
        // call-me status 1 with no e_2 fragment.
        PTSettingHelper.saveAutoCallMyPhone(true);
        PreferenceUtil.saveStringValue("callme.phone_number", "+8613800000000");
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        confMgr.startConference(812345679L, "申请人", false);
        idleFor(Duration.ofMillis(500));
        assertEquals(1, confMgr.getConfStatusObj().getCallMeStatus());
        assertNull(fragmentOf(conf, e_2.class));
    }

    @Test
    public void alwaysUsingInternetAudioJoinsItWithNoAudioTip() throws Exception {
        // The VoIP setting alone keeps the e_2 fragment from showing.
        com.belrozo.videobox.ptapp.PTApp.getInstance().getSettingHelper().setAlwaysUseVoIPWhenJoinMeeting(true);
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        confMgr.startConference(812345679L, "申请人", false);
        idleFor(Duration.ofMillis(500));
        assertNull(fragmentOf(conf, e_2.class));
    }

    @Test
    public void joiningMeetingsWithoutAudioOffersNoDisconnectAudio() throws Exception {
        // With no audio on join, the more options tip hides its disconnect audio panel.
        PTSettingHelper.saveNoAudioOnJoin(true);
        confMgr.startConference(812345679L, "申请人", false);
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        conf.findViewById(R.id.btnMore).performClick();
        idle();
        assertEquals(View.GONE, fragmentOf(conf, app.conf.more.MoreOptionsTip.class).disconnectAudioPanel.getVisibility());
    }
}
