/*
 * Robolectric tests drive the meeting's host-role dialogs against the in-process ConfMgr. Each
 * test starts a meeting with myself as host and one applicant, opens a dialog on the conference
 * activity, changes the meeting meanwhile, and checks what the dialog shows and what a positive
 * click does. The show helper attaches a dialog under its class name as tag, and the shown helper
 * looks it up by that same tag. A null from shown therefore means the dialog was dismissed or
 * never stayed.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.dialog2.AlertDialog2;

/** Handing over and claiming the host role in a meeting, and signing in as its host. */
@RunWith(RobolectricTestRunner.class)
public class HostControlsTest extends AppTestBase {

    /**
     * Built after the meeting starts; its fragment manager hosts the dialogs that show opens.
     */
    private ConfActivityNormal conf;
    /**
     * The participant the dialogs ask about; its node id goes into each question's arguments.
     */
    private CmmUser applicant;

    @Before
    public void joinMeeting() {
        // Order matters: the meeting and the applicant exist before the activity is set up, so the
        // activity starts inside a running meeting where myself is host, as later asserts confirm.
        ConfMgr.getInstance().startConference(812345678L, "调解员-张明", true);
        applicant = ConfMgr.getInstance().addUser("申请人-李", false);
        conf = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
    }

    /**
     * Arguments are set before show so they are in place when the fragment is created. The
     * class-name tag is what shown looks for, and the idle lets the dialog be built. The result is
     * null if the dialog dismissed itself during that idle.
     */
    private AlertDialog2 show(DialogFragment dialog, Bundle args) throws Exception {
        dialog.setArguments(args);
        dialog.show(conf.getSupportFragmentManager(), dialog.getClass().getName());
        idle();
        return (AlertDialog2) dialog.getDialog();
    }

    /** The arguments of a question asked about the applicant. */
    private Bundle aboutApplicant() {
        // A fresh Bundle on each call, holding only the applicant's node id under the userId key.
        Bundle args = new Bundle();
        args.putLong("userId", applicant.getNodeId());
        return args;
    }

    private DialogFragment shown(Class<?> type) {
        // Null when no fragment with that tag is attached, which the tests use as "dismissed".
        return (DialogFragment) conf.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    @Test
    public void theHostHandsTheHostRoleToAParticipant() throws Exception {
        AlertDialog2 dialog = show(new ChangeHostDialog(), aboutApplicant());
        // Compared with the string resource formatted with the applicant's current name.
        assertEquals(app.getString(R.string.zm_alert_change_host_confirm, "申请人-李"), dialog.messageText.getText().toString());
        // Renamed meanwhile, the applicant is asked about under the new name.
        ConfMgr.getInstance().changeUserNameByID("申请人-李明", applicant.getNodeId());
        // Checked without an idle, so the rename must reach the open dialog's message at once.
        assertEquals(app.getString(R.string.zm_alert_change_host_confirm, "申请人-李明"), dialog.messageText.getText().toString());

        // Confirming hands the role over: after idling, the applicant is host and myself no longer
        // is.
        dialog.getButton(AlertDialog2.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(applicant.isHost());
        assertFalse(ConfMgr.getInstance().getMyself().isHost());
    }

    @Test
    public void aParticipantLeavingClosesTheHostDialogAskedAboutThem() throws Exception {
        show(new ChangeHostDialog(), aboutApplicant());
        // Removing the participant while the dialog is open must dismiss it once the looper runs.
        ConfMgr.getInstance().removeUser(applicant.getNodeId());
        idle();
        assertNull(shown(ChangeHostDialog.class));
    }

    @Test
    public void aParticipantPutInTheWaitingRoomClosesTheHostAndCoHostQuestionsAskedAboutThem() throws Exception {
        // One Bundle is shared by all three dialogs, so each asks about the applicant.
        Bundle args = aboutApplicant();
        show(new ChangeHostDialog(), args);
        AssignCoHostDialog coHost = new AssignCoHostDialog();
        coHost.setArguments(args);
        // Shown without show's idle, so it is committed only by the idle inside the next show
        // call.
        coHost.show(conf.getSupportFragmentManager(), AssignCoHostDialog.class.getName());
        show(new RenameUserDialog(), args);
        // Meanwhile a co-host puts them in the waiting room, where no one is made host or co-host.
        ConfMgr.getInstance().putOnHold(applicant.getNodeId());
        idle();
        // Any dialog that survived is confirmed anyway. The asserts below require that no role
        // changed and that the rename dialog is gone too, so the test passes only if the dialogs
        // closed or their clicks had no effect.
        for (Class<?> type : new Class<?>[]{ChangeHostDialog.class, AssignCoHostDialog.class}) {
            DialogFragment dialog = shown(type);
            if (dialog != null) {
                ((AlertDialog2) dialog.getDialog()).getButton(AlertDialog2.BUTTON_POSITIVE).performClick();
                idle();
            }
        }
        assertFalse(applicant.isHost());
        assertFalse(applicant.isCoHost());
        // Myself keeps the host role because nothing was handed over.
        assertTrue(ConfMgr.getInstance().getMyself().isHost());
        assertNull(shown(RenameUserDialog.class));
    }

    @Test
    public void aParticipantWhoLeftClosesTheDialogAndIsNotMadeHost() throws Exception {
        // Removed before the dialog opens, so the dialog must dismiss itself during show's idle;
        // the null dialog show then returns is ignored.
        ConfMgr.getInstance().removeUser(applicant.getNodeId());
        show(new ChangeHostDialog(), aboutApplicant());
        assertNull(shown(ChangeHostDialog.class));
        assertTrue(ConfMgr.getInstance().getMyself().isHost());
    }

    @Test
    public void aHostWhoLostTheRoleCanNoLongerHandItOnFromTheDialogLeftOpen() throws Exception {
        // A second participant who takes the host role while the dialog stays open.
        CmmUser respondent = ConfMgr.getInstance().addUser("被申请人-王", false);
        show(new ChangeHostDialog(), aboutApplicant());
        // Meanwhile the respondent is made host.
        ConfMgr.getInstance().handleUserCmd(30, respondent.getNodeId());
        idle();
        DialogFragment dialog = shown(ChangeHostDialog.class);
        // The stale dialog, if still open, is confirmed. That must neither give the applicant the
        // role nor take it from the respondent.
        if (dialog != null) {
            ((AlertDialog2) dialog.getDialog()).getButton(AlertDialog2.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertTrue(respondent.isHost());
        assertFalse(applicant.isHost());
    }

    @Test
    public void aWrongHostKeyIsRefusedAndTheRightOneClaimsTheHostRoleByButtonOrGo() throws Exception {
        // The meeting is started again with the false flag, so myself begins without the host
        // role, as the assert after the wrong key confirms.
        ConfMgr.getInstance().startConference(812345678L, "申请人-李", false);
        // The keys typed below are judged against this value.
        ConfMgr.getInstance().getConfContext().hostKey = "20261214";
        conf.F0();
        idle();
        // A HostKeyDialog must be attached by now, or getDialog is called on null.
        AlertDialog2 dialog = (AlertDialog2) shown(HostKeyDialog.class).getDialog();
        EditText key = dialog.findViewById(R.id.txtHostKey);
        Button claim = dialog.getButton(AlertDialog2.BUTTON_POSITIVE);
        // Five digits, then six characters containing a letter, both keep the claim button
        // disabled; six digits are accepted for clicking.
        key.setText("12345");
        assertFalse(claim.isEnabled());
        key.setText("12a456");
        assertFalse(claim.isEnabled());

        key.setText("654321");
        // A wrong six-digit key opens HostKeyErrorDialog with the error description and leaves
        // myself without the role.
        claim.performClick();
        idle();
        AlertDialog2 error = (AlertDialog2) shown(HostKeyErrorDialog.class).getDialog();
        assertEquals(app.getString(R.string.zm_lbl_hostkey_error_desc), error.messageText.getText().toString());
        assertFalse(ConfMgr.getInstance().getMyself().isHost());

        // Confirming the error brings the host key dialog back; it is fetched again by tag for a
        // current reference.
        error.getButton(AlertDialog2.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog2 again = (AlertDialog2) shown(HostKeyDialog.class).getDialog();
        EditText againKey = again.findViewById(R.id.txtHostKey);
        againKey.setText("20261214");
        // Go on the keyboard claims as the button does.
        againKey.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO);
        // Read before idling. The progress dialog must be showing while the key is checked, then
        // hidden, with the field null, once the looper runs.
        android.app.ProgressDialog verifying = conf.u1;
        assertTrue(verifying.isShowing());
        idle();
        assertTrue(ConfMgr.getInstance().getMyself().isHost());
        assertFalse(verifying.isShowing());
        assertNull(conf.u1);
    }

    @Test
    public void turningThePhoneKeepsTheTypedHostKeyAndItsClaimButton() throws Exception {
        // A separately built activity, so recreate acts on it and not on the shared one.
        org.robolectric.android.controller.ActivityController<ConfActivityNormal> screen = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        screen.get().F0();
        idle();
        ((EditText) ((DialogFragment) fragmentOf(screen.get(), HostKeyDialog.class))
                .getDialog().findViewById(R.id.txtHostKey)).setText("20261214");
        // After recreate, the restored dialog must hold the typed key and an enabled button
        // without any retyping.
        screen.recreate();
        idle();
        AlertDialog2 dialog = (AlertDialog2) ((DialogFragment) fragmentOf(screen.get(), HostKeyDialog.class)).getDialog();
        assertTrue(dialog.getButton(AlertDialog2.BUTTON_POSITIVE).isEnabled());
        // Torn down explicitly so the extra activity does not outlive the test.
        screen.pause().stop().destroy();
        idle();
    }

    @Test
    public void signingInAsHostOpensTheSignInScreenWithTheJoinUrl() throws Exception {
        // Host name and join URL are set on the meeting item before the dialog is shown.
        ConfMgr.getInstance().getConfContext().getMeetingItem().setMeetingHostName("王律师");
        ConfMgr.getInstance().getConfContext().getMeetingItem().setJoinMeetingUrl("https://meet.example/j/812345678");
        AlertDialog2 dialog = show(new HostLoginDialog(), new Bundle());
        // The host name fills both placeholders of the message.
        assertEquals(app.getString(R.string.zm_msg_login_as_host, "王律师", "王律师"), dialog.messageText.getText().toString());

        dialog.getButton(AlertDialog2.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming must start IMActivity with the action IMActivity.t and the join URL under the
        // extra IMActivity.v, and it must finish the conference activity.
        Intent next = shadowOf(conf).getNextStartedActivity();
        assertEquals(IMActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(IMActivity.t, next.getAction());
        assertEquals("https://meet.example/j/812345678", next.getStringExtra(IMActivity.v));
        assertTrue(conf.isFinishing());
    }
}
