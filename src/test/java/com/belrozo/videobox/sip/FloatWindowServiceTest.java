/*
 * Robolectric tests of when FloatWindowService is put up or taken down around SipInCallActivity,
 * and what its views show and do. Before each test, overlay drawing and phone-state permission are
 * granted and one in-call item that began 60 seconds ago is put in the shared AppSettingsStore.
 * Each test then calls SipInCallActivity.O0, takes the activity it started from the shadow queue,
 * and drives that screen's lifecycle. It then checks the started and stopped service queues, the
 * views in the window manager, or the service's own fields.
 */
package com.belrozo.videobox.sip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import app.meeting.session.state.AppSettingsStore;
import us.zoom.androidlib.util.TimeUtil;
import org.robolectric.android.controller.ActivityController;

/** The floating window that keeps a phone call in reach while its screen is left. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest extends AppTestBase {

    /**
     * The same singleton the screen and service read, so calls added or ended here are the ones
     * they must react to.
     */
    private final AppSettingsStore store = AppSettingsStore.getInstance();

    @Before
    public void aCallOfAMinute() {
        // The user let the app draw over other apps, as the phone page asks.
        ShadowSettings.setCanDrawOverlays(true);
        // Granted so the call screen has nothing to ask for; the last-but-two test denies it to
        // check that a permission request is not taken as leaving.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        endCalls();
        CmmSIPCallItem call = new CmmSIPCallItem(1);
        call.callId = "c1";
        call.peerDisplayName = "Applicant";
        // In seconds, as now / 1000 shows: 60 seconds before now, so the time view must show what
        // TimeUtil.i gives for 60.
        call.startTime = System.currentTimeMillis() / 1000 - 60;
        store.updateCallStatus(call, AppSettingsStore.CALL_STATUS_IN_CALL);
    }

    @Test
    public void leavingTheCallScreenShowsTheCallTimeAndATapReturns() {
        SipInCallActivity.O0(app);
        Intent screen = shadowOf(app).getNextStartedActivity();
        // setup() runs the screen up to resumed, then userLeaving() acts as the user pressing
        // Home.
        Robolectric.buildActivity(SipInCallActivity.class, screen).setup().userLeaving();
        // Null here means no service was started, and the next line then fails with a
        // NullPointerException.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());

        FloatWindowService window = Robolectric.buildService(FloatWindowService.class, started).create().get();
        // The expected text comes from the same TimeUtil.i call, so the test does not depend on
        // its format.
        assertEquals(TimeUtil.i(60), window.timeView.getText().toString());
        // The phone's clock set back 5 minutes (here the start put 5 minutes later): the call's time goes on.
        store.getCallItemByCallID("c1").startTime += 300;
        // Moves Robolectric's main-looper clock on by one second, so an update posted within that
        // second runs.
        idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(TimeUtil.i(61), window.timeView.getText().toString());
        assertTrue(window.iconView.getDrawable() != null); // a phone, not a blank square
        // A lone ACTION_MOVE at raw x 90, y 300 with no preceding down; the expected x of 62 is
        // fixed by the service's drag handling.
        window.floatView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, 90, 300, 0));
        assertEquals(62, window.layoutParams.x);

        window.floatView.performClick();
        assertEquals(SipInCallActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A tap must both reopen the call screen and make the service stop itself.
        assertTrue(shadowOf(window).isStoppedBySelf());
    }

    @Test
    public void aTapOnTheWindowBringsBackTheCallScreenLeftAndBackLeavesIt() throws Exception {
        SipInCallActivity.O0(app);
        ActivityController<SipInCallActivity> screen =
                nextScreen(app, SipInCallActivity.class);
        // Pause, user-leaving, then stop, the order a real Home press gives, so that the
        // controller can later be restarted.
        screen.pause().userLeaving().stop();
        FloatWindowService window = Robolectric.buildService(FloatWindowService.class, shadowOf(app).getNextStartedService()).create().get();
        window.floatView.performClick();
        Intent back = shadowOf(app).getNextStartedActivity();

        // As a phone starts it: a screen its manifest makes single-top, on top of its task, gets the start as a new intent; else a new copy opens.
        SipInCallActivity shown = app.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode
                == android.content.pm.ActivityInfo.LAUNCH_MULTIPLE
                ? Robolectric.buildActivity(SipInCallActivity.class, back).setup().get()
                : screen.restart().start().newIntent(back).resume().get();
        shown.onBackPressed();

        // Checked on the first screen whichever branch ran, so in the new-copy branch, back on the
        // copy must also finish the original.
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void withoutLeaveToDrawOverOtherAppsLeavingTheCallScreenKeepsTheCall() {
        // Setup sets it back to true before each test, so only this test runs without overlay
        // permission.
        ShadowSettings.setCanDrawOverlays(false);
        SipInCallActivity.O0(app);
        nextScreen(app, SipInCallActivity.class).userLeaving();
        // A phone refuses the floating window to an app not let draw over other apps: none is put up.
        assertEquals(null, shadowOf(app).getNextStartedService());
        // The call must still be in the store: leaving the screen did not end it.
        assertEquals(1, store.getCallCount());
    }

    @Test
    public void aTapOnTheFloatingWindowTakesItOffTheScreen() {
        SipInCallActivity.O0(app);
        nextScreen(app, SipInCallActivity.class).userLeaving();
        org.robolectric.shadows.ShadowWindowManagerImpl windows =
                org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.content.Context.WINDOW_SERVICE));
        android.view.View window = null;
        for (android.view.View view : windows.getViews()) {
            // The floating view is the one holding R.id.time; if none is found, window stays null
            // and the click throws, and if several are found, the last one wins.
            if (view.findViewById(com.alririx.lawyerapp.R.id.time) != null) {
                window = view;
            }
        }
        window.performClick();

        assertFalse(windows.getViews().contains(window));
    }

    @Test
    public void backToTheCallScreenTakesTheWindowAway() {
        SipInCallActivity.O0(app);
        ActivityController<SipInCallActivity> screen =
                nextScreen(app, SipInCallActivity.class);
        screen.pause().userLeaving().stop();
        assertEquals(FloatWindowService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        screen.restart().start().resume();
        Intent stopped = shadowOf(app).getNextStoppedService();
        // The ternary turns a missing stop into an assertion failure rather than a
        // NullPointerException.
        assertEquals(FloatWindowService.class.getName(), stopped == null ? null : stopped.getComponent().getClassName());
    }

    @Test
    public void theCallsKeypadTakesTheWindowAwayAndLeavingItPutsItUp() {
        SipInCallActivity.O0(app);
        ActivityController<SipInCallActivity> screen = nextScreen(app, SipInCallActivity.class);
        // Drains the stop caused by resuming the screen, so that the next poll sees only the stop
        // caused by the keypad.
        shadowOf(app).getNextStoppedService();
        screen.get().keypadButton.performClick();
        // A phone tells a screen starting another that the user leaves it.
        screen.userLeaving();
        ActivityController<?> keypad = nextScreen(screen.get(), com.belrozo.videobox.SimpleActivity.class);
        // String.valueOf turns a null Intent into "null", which fails the check instead of
        // throwing.
        assertTrue(String.valueOf(shadowOf(app).getNextStoppedService()).contains("FloatWindow"));
        keypad.userLeaving();
        shadowOf(app).getNextStartedService();
        assertTrue(String.valueOf(shadowOf(app).getNextStartedService()).contains("FloatWindow"));
        // A tap on it: over the keypad, a phone opens a second call screen unless the start clears what is over the one open.
        Robolectric.buildService(FloatWindowService.class).create().get().floatView.performClick();
        assertTrue((shadowOf(app).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void theCallScreensQuestionToReadThePhoneStateIsNoLeaving() {
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_PHONE_STATE);
        SipInCallActivity.O0(app);
        // A phone tells a screen asking for a permission that the user leaves it.
        nextScreen(app, SipInCallActivity.class).userLeaving();
        // No service may start, since asking for a permission is not leaving the screen.
        assertEquals(null, shadowOf(app).getNextStartedService());
    }

    @Test
    public void backFromTheCallScreenKeepsTheCallInReach() {
        SipInCallActivity.O0(app);
        SipInCallActivity screen = nextScreen(app, SipInCallActivity.class).get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        // Back both finishes the screen and must start the window, so the still-running call stays
        // in reach.
        assertEquals(FloatWindowService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void theWindowStaysWhileACallRemains() {
        CmmSIPCallItem second = new CmmSIPCallItem(2);
        second.callId = "c2";
        // A second active call, so ending the first one still leaves one.
        store.updateCallStatus(second, AppSettingsStore.CALL_STATUS_IN_CALL);
        FloatWindowService window = Robolectric.buildService(FloatWindowService.class).create().get();

        store.terminateCall("c1", 0);
        // Runs the posted work, so a stop that is only scheduled would already have happened by
        // the assertion.
        idleMain();
        assertFalse(shadowOf(window).isStoppedBySelf());

        store.terminateCall("c2", 0);
        // Checked without idling, so the stop must follow directly from terminateCall on the last
        // call.
        assertTrue(shadowOf(window).isStoppedBySelf());
    }
}
