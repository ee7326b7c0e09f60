/*
 * Checks that conference commands fed into the ConfMgr singleton make the meeting screen show the
 * matching reminder dialog, register form or prompt. It also checks that the free-meeting-end
 * screen reopens scheduling. Each meeting test first calls openMeeting, which starts a conference
 * and builds a ConfActivityNormal. Commands then arrive through receiveConfCmd, and the test idles
 * before it looks up the resulting DialogFragment by its tag. The controller field holds the one
 * screen a test built, so that leave can tear it down afterwards.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.FreeMeetingEndActivity;
import com.belrozo.videobox.MeetingInfoActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.chat.dialog.RegisterDialogFragment;
import app.chat.dialog.UpgradeDialogFactory;
import app.conf.more.ScheduledMeeting;
import app.ui.dialog2.AlertDialog2;

/** The reminders and prompts the meeting screen shows, raised by the engine's events. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRemindersTest extends AppTestBase {

    /**
     * Set only by openMeeting. It stays null in the free-meeting-end test, which builds its own
     * activity, so leave has to check for null.
     */
    private ActivityController<ConfActivityNormal> controller;

    @After
    public void leave() {
        // Skipped when no meeting screen was opened. Pause, stop and destroy run in lifecycle
        // order, so the screen is torn down as it would be on a real exit.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * The order matters: the SDK context is set first, and the conference is started before the
     * activity is built, so the screen is created over a running meeting. The number 812345678 and
     * the name "Mediator" come back later in the no-host message and in the prefilled register
     * name.
     */
    private ConfActivityNormal openMeeting() throws Exception {
        AppContext.initialize(app); // the SDK's context, as its start sets it
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        ConfActivityNormal conf = controller.get();
        // Runs the work the screen posted while starting up, so that it has finished before a test
        // sends its commands.
        idle();
        return conf;
    }

    /**
     * Idles first because the dialog is shown through a fragment transaction that runs later. If
     * no fragment has the tag, the cast yields null and getDialog throws a NullPointerException,
     * which fails the test.
     */
    private String message(ConfActivity conf, String tag) throws Exception {
        idle();
        Dialog dialog = ((DialogFragment) conf.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        return ((TextView) dialog.findViewById(R.id.alertdialogmsg)).getText().toString();
    }

    @Test
    public void aPaidMeetingRemindsOfItsStartOrOfTheHostPaying() throws Exception {
        ConfActivityNormal conf = openMeeting();
        // Value 1 of the paid-meeting command gives the start reminder and value 2 gives the
        // host-paid reminder. Each is looked up under its own tag.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_PAID_MEETING, 1);
        assertEquals(conf.getString(R.string.zm_msg_conf_paid_meeting_start_reminder),
                message(conf, "SimpleMessageDialog.msg_conf_paid_meeting_start_reminder"));

        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_PAID_MEETING, 2);
        assertEquals(conf.getString(R.string.zm_msg_conf_host_paid_reminder),
                message(conf, "SimpleMessageDialog.msg_conf_host_paid_reminder"));
    }

    @Test
    public void aMeetingWithoutItsHostNamesTheMeetingNumber() throws Exception {
        ConfActivityNormal conf = openMeeting();
        // The number passed is the one openMeeting started, and the expected text embeds it digit
        // for digit.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_NO_HOST, 812345678L);
        assertEquals("The host has not started meeting 812345678 yet.",
                message(conf, UpgradeDialogFactory.class.getSimpleName()));
    }

    @Test
    public void registeringFillsInMyMeetingNameAndKeepsWhatIsEntered() throws Exception {
        ConfActivityNormal conf = openMeeting();
        // Saved before the command so that the register form can fill in the e-mail from
        // preferences when it opens.
        PreferenceUtil.saveStringValue("email", "li@acme.cn");
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_REGISTER, 0);
        idle();
        RegisterDialogFragment register = fragmentOf(conf, RegisterDialogFragment.class);
        // The name comes from the screen name given to startConference in openMeeting.
        assertEquals("Mediator", register.nameEdit.getText().toString());
        assertEquals("li@acme.cn", register.emailEdit.getText().toString());
        assertEquals(R.string.zm_msg_meeting_need_register, register.getArguments().getInt("instruction"));

        // After the name is edited and the positive button is pressed, the new name must reach
        // both the screen_name preference and the meeting's own user.
        register.nameEdit.setText("Li Wei");
        ((AlertDialog2) register.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Li Wei", PreferenceUtil.readStringValue("screen_name", ""));
        assertEquals("Li Wei", ConfMgr.getInstance().getMyself().getScreenName());
    }

    @Test
    public void turningThePhoneKeepsWhatIsTypedToRegister() throws Exception {
        openMeeting();
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_REGISTER, 0);
        idle();
        // The hint is checked first to confirm that the form's fields exist before any text is
        // typed.
        assertEquals(app.getString(R.string.zm_hint_email), fragmentOf(controller.get(), RegisterDialogFragment.class).emailEdit.getHint());
        fragmentOf(controller.get(), RegisterDialogFragment.class).emailEdit.setText("wei@acme.cn");
        // recreate destroys and rebuilds the activity. The dialog fragment is restored by the new
        // fragment manager, so it is looked up again through controller.get() rather than through
        // the old reference.
        controller.recreate();
        idle();
        assertEquals("wei@acme.cn", fragmentOf(controller.get(), RegisterDialogFragment.class).emailEdit.getText().toString());
    }

    @Test
    public void theAlternatePromptOrNoMeetingUsesTheSavedName() throws Exception {
        ConfActivityNormal conf = openMeeting();
        // Value 1 must add a fragment of ConfActivity.x rather than the register form.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_REGISTER, 1);
        idle();
        assertNotNull(fragmentOf(conf, ConfActivity.x.class));

        // Once the conference has been left, the form can no longer take the name from a meeting,
        // so it must fall back to the screen_name preference saved next.
        ConfMgr.getInstance().leaveConference();
        PreferenceUtil.saveStringValue("screen_name", "Saved Name");
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_REGISTER, 0);
        idle();
        RegisterDialogFragment register = fragmentOf(conf, RegisterDialogFragment.class);
        assertEquals("Saved Name", register.nameEdit.getText().toString());
    }

    @Test
    public void aFreeMeetingsEndOpensTheMeetingToScheduleAgain() throws Exception {
        // Only the topic is set. The test checks that it survives being passed as a Serializable
        // extra.
        ScheduledMeeting meeting = new ScheduledMeeting();
        meeting.topic = "Mediation 7";
        FreeMeetingEndActivity end = Robolectric.buildActivity(FreeMeetingEndActivity.class,
                new Intent().putExtra("meetingItem", meeting)).setup().get();
        end.scheduleButton.performClick();
        idle();
        ShadowActivity.IntentForResult started = shadowOf(end).getNextStartedActivityForResult();
        // The scheduling screen must be started for a result with request code 104.
        assertEquals(104, started.requestCode);
        Intent info = started.intent;
        assertEquals(MeetingInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("Mediation 7", ((ScheduledMeeting) info.getSerializableExtra("meetingItem")).topic);
        // The title resource travels as an int extra. The default of 0 means a missing extra would
        // fail the comparison.
        assertEquals(R.string.zm_title_schedule_or_host_a_meeting_21854, info.getIntExtra("titleRes", 0));
    }
}
