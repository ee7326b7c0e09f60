/*
 * Drives the SDK's sign-in, launcher, home and meeting-link activities under Robolectric. Each
 * test checks which alert, fragment or next activity appears after an engine event dispatched
 * through PTUI, a dialog button or a new intent. Every test builds its own controllers, and
 * several first open a conference through ConfMgr so the link handling finds a meeting already
 * running. Base-class helpers such as latestAlert, fragmentOf and find reach the dialog or view
 * under test. idleMain runs what the handlers posted before the assertions read the result.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.FingerprintOption;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.LauncherActivity;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.RCLoginActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.mainboard.Mainboard;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;
import com.belrozo.videobox.view.LoginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.ui.dialog2.AlertDialog2;

/** The SDK's own screens around sign-in and meeting links, each answering the engine event or control that leads to it. */
@RunWith(RobolectricTestRunner.class)
public class SdkHostScreensTest extends AppTestBase {

    @Test
    public void aFailedThirdPartySignInStopsTheFormAndAlertsOnce() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.s.b.a = 2;
        login.s.l(true);

        // The failure event is dispatched twice on purpose; the count below requires that a
        // repeated failure not stack a second alert.
        PTUI.getInstance().dispatchPTAppEvent(PTApp.PT_EVENT_ON_LOGIN_FAILED, 0);
        PTUI.getInstance().dispatchPTAppEvent(PTApp.PT_EVENT_ON_LOGIN_FAILED, 0);
        idleMain();

        assertFalse(login.s.b());
        // Exactly one fragment may remain, and it must be the LoginView.b_2 alert.
        assertEquals(1, login.getSupportFragmentManager().getFragments().size());
        assertTrue(fragmentOf(login, LoginView.b_2.class) != null);
        controller.destroy();
    }

    @Test
    public void aRoomConnectorAccountPickedSignsInAndItsRefusalIsShown() {
        // Two accounts are passed, so the picker lists both and position 1 is the second address.
        Intent intent = new Intent(app, RCLoginActivity.class).putExtra(RCLoginActivity.EXTRA_ACCOUNTS, new String[]{"a@firm.example", "b@firm.example"});
        ActivityController<RCLoginActivity> controller = Robolectric.buildActivity(RCLoginActivity.class, intent).setup();
        RCLoginActivity rc = controller.get();
        AlertDialog2 picker = latestAlert();
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("b@firm.example", rc.B);
        // The sign-in goes to the engine, whose vendor refuses the account.
        idleMain();

        // After the refusal the activity stays open and shows the LoginView.b_2 alert instead of
        // finishing.
        assertNotNull(fragmentOf(rc, LoginView.b_2.class));
        assertFalse(rc.isFinishing());
        controller.destroy();
    }

    @Test
    public void theLauncherTellsTheSdkIsNotAuthorisedAndCancelCloses() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        AlertDialog2 alert = latestAlert();
        // The not-authorised message is already showing right after setup, before any event is
        // dispatched.
        assertEquals(app.getString(R.string.zm_msg_sdk_not_authorised), alert.messageText.getText().toString());

        // Cancel is the negative button; pressing it must finish the launcher once the main looper
        // has run.
        alert.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idleMain();

        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void aSignInResultHandsTheLauncherOn() {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        PTUI.getInstance().dispatchPTAppEvent(0, 1006);
        // No idle pass comes between the dispatch and this check, so the launcher must finish
        // within the dispatch itself.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void afterAPasswordSignInTheFingerprintIsOfferedAndKept() {
        com.belrozo.cmmlib.AppContext.initialize(app);
        FingerprintOption stored = new FingerprintOption();
        stored.b = "lawyer@firm.example";
        stored.c();
        Intent intent = new Intent(app, IMActivity.class).putExtra("ARG_USE_PASSWD", true);
        // The first home gets a copy of the intent so the original can launch a second home later.
        var home = Robolectric.buildActivity(IMActivity.class, new Intent(intent)).setup();
        // The offer is cancelled and the home turned; the rebuilt home must not show the offer
        // again.
        latestAlert().cancel();
        turn(home);
        assertFalse(latestAlert().isShowing());
        // A fresh home from the same password sign-in intent raises the offer once more.
        Robolectric.buildActivity(IMActivity.class, intent).setup().get();

        latestAlert().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMain();

        // After OK the option is read back through FingerprintOption.b() to confirm the choice was
        // kept.
        assertTrue(FingerprintOption.b().a);
    }

    @Test
    public void signInAsHostBringingTheSdkHomeBackOpensTheSignInScreen() {
        com.belrozo.cmmlib.AppContext.initialize(app);
        ActivityController<IMActivity> home = Robolectric.buildActivity(IMActivity.class).setup();
        // Clearing the queue ensures only an activity started by the new intent is seen below.
        shadowOf(home.get()).clearNextStartedActivities();

        // The meeting's Sign in as host brings the home, already open, back to the front with its own start.
        home.pause().stop().newIntent(new Intent(app, IMActivity.class).setAction(IMActivity.t)
                .putExtra(IMActivity.v, "https://meet.example/j/812345678")).restart().start().resume();

        Intent next = shadowOf(home.get()).getNextStartedActivity();
        // If nothing was started, the null is compared with LoginActivity's name, so the test
        // fails on the assertion rather than with a NullPointerException.
        assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        home.pause().stop().destroy();
    }

    @Test
    public void aMeetingLinkOpenedDuringAMeetingAsksBeforeLeavingAndOkLeavesAndOpensIt() {
        // Meeting 812345678 is running while the link names 998877665, a different meeting.
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        ActivityController<ConfActivityNormal> conf = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        JoinByURLActivity join = Robolectric.buildActivity(JoinByURLActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://meet.example/join?confno=998877665&uname=Li"))).setup().get();
        // The link activity does not join by itself; it hands an intent with action ConfActivity.q
        // to the meeting screen and finishes.
        Intent handed = shadowOf(join).getNextStartedActivity();
        assertEquals(ConfActivity.q, handed.getAction());
        assertTrue(join.isFinishing());

        // The handed intent reaches the running meeting screen as a new intent, and a
        // ConfActivity.v fragment must then be found there.
        conf.newIntent(handed);
        idleMain();

        ConfActivity.v dialog = fragmentOf(conf.get(), ConfActivity.v.class);
        // Its arguments carry the uname from the link and isStart set to false.
        assertEquals("Li", dialog.getArguments().getString("screenName"));
        assertFalse(dialog.getArguments().getBoolean("isStart"));

        ((AlertDialog) dialog.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMain();
        // After OK the conference context is gone and the meeting screen finishes. The untouched
        // link is then handed back to JoinByURLActivity, to be opened now that no meeting is
        // running.
        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(conf.get().isFinishing());
        Intent opened = shadowOf(conf.get()).getNextStartedActivity();
        assertEquals(JoinByURLActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://meet.example/join?confno=998877665&uname=Li", opened.getDataString());
        conf.destroy();
    }

    @Test
    public void aMeetingLinkQuestionTurnedDownIsNotAskedAgainOnATurn() {
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        JoinByURLActivity join = Robolectric.buildActivity(JoinByURLActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://meet.example/join?confno=998877665&uname=Li"))).setup().get();
        // Unlike the previous test, the meeting screen is opened from the intent the link activity
        // handed on, not from one built beforehand.
        ActivityController<ConfActivityNormal> conf = nextScreen(join, ConfActivityNormal.class);
        idleMain();
        String tag = ConfActivity.v.class.getName();
        ((ConfActivity.v) conf.get().getSupportFragmentManager().findFragmentByTag(tag)).getDialog().cancel();
        idleMain();
        // Cancelling the question must remove its fragment, not just hide its dialog.
        assertNull(conf.get().getSupportFragmentManager().findFragmentByTag(tag));

        // recreate rebuilds the activity as a configuration change would; the dismissed question
        // must not come back with the restored fragments.
        conf.recreate();
        idleMain();

        assertNull(conf.get().getSupportFragmentManager().findFragmentByTag(tag));
        // The meeting number is unchanged, so turning the question down left the running
        // conference alone.
        assertEquals(812345678L, ConfMgr.getInstance().getConfContext().meetingNo);
        conf.destroy();
    }

    @Test
    public void theLinkOfTheMeetingInProgressBringsItBackWithoutLeavingIt() {
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        JoinByURLActivity join = Robolectric.buildActivity(JoinByURLActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://meet.example/join?confno=812345678&uname=Li"))).setup().get();
        Intent opened = shadowOf(join).getNextStartedActivity();
        assertEquals(ConfActivityNormal.class.getName(), opened.getComponent().getClassName());
        // The link activity forwards straight to ConfActivityNormal with action ConfActivity.r
        // instead of ConfActivity.q, and the conference is kept.
        assertEquals(ConfActivity.r, opened.getAction());
        assertTrue(join.isFinishing());
        assertEquals(812345678L, ConfMgr.getInstance().getConfContext().meetingNo);
    }

    @Test
    public void theReturnToMeetingEntryBringsTheRunningMeetingBack() {
        ConfMgr.getInstance().startConference(812345678L, "Mediator", false);
        IntegrationActivity entry = Robolectric.buildActivity(IntegrationActivity.class,
                new Intent().setAction(IntegrationActivity.ACTION_RETURN_TO_CONF)).setup().get();
        // The return entry must forward to the running meeting screen and finish itself without
        // any dialog.
        Intent back = shadowOf(entry).getNextStartedActivity();
        assertEquals(ConfActivityNormal.class.getName(), back.getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void aMeetingLinkTheEngineRefusesIsToldAndOkCloses() {
        // Unlike the link tests above, no conference is started first.
        JoinByURLActivity join = Robolectric.buildActivity(JoinByURLActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://meet.example/join?confno=998877665"))).setup().get();
        AlertDialog2 alert = latestAlert();
        assertFalse(join.isFinishing());
        // The message is the join-failure text formatted with
        // Mainboard.CONF_FAIL_SDK_NOT_AUTHORISED, and the activity stays open until OK is pressed.
        assertEquals(app.getString(R.string.zm_msg_join_url_failed, Mainboard.CONF_FAIL_SDK_NOT_AUTHORISED), alert.messageText.getText().toString());

        alert.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idleMain();

        assertTrue(join.isFinishing());
    }
}
