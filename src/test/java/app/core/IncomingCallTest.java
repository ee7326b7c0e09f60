/*
 * Raises meeting calls through the incoming call manager singleton, builds the ringing screen from
 * the intent it starts, and moves the clock to check the one-minute ring. The checks cover
 * vibration, the screen finishing, the missed count and the call history entry. Missed counts are
 * compared with a value read at the start of each test, so the checks do not depend on where the
 * count began. The ring helper starts the app context, raises a call and returns the next started
 * screen.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.cmmlib.AppContext;
import com.belrozo.videobox.CallingActivity;
import com.belrozo.videobox.ptapp.IncomingCallManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.sip.dialog.PhoneCallsPanel;
import app.sip.dialog.RecentCallsTest;
import org.robolectric.android.controller.ActivityController;

/** A meeting call that rings out unanswered. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest extends AppTestBase {

    @Test
    public void anUnansweredCallIsMissedAfterAMinute() {
        IncomingCallManager calls = IncomingCallManager.getInstance();
        int missed = calls.getMissedCount();
        // Initialised before the call, as the ring helper also does.
        AppContext.initialize(app);
        long rang = System.currentTimeMillis();
        calls.onIncomingCall("Mediator");
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(CallingActivity.class.getName(), screen.getComponent().getClassName());
        // Built from the started intent, so the screen gets the caller the manager passed.
        CallingActivity ringing = Robolectric.buildActivity(CallingActivity.class, screen).setup().get();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals("Mediator", ringing.z.getText().toString());

        // At 59 s the call still rings and vibrates; one more second ends the minute, which
        // finishes the screen, stops vibration and adds one missed call.
        idleFor(Duration.ofSeconds(59));
        assertFalse(ringing.isFinishing());
        assertTrue(shadowOf(vibrator).isVibrating());

        idleFor(Duration.ofSeconds(1));
        assertTrue(ringing.isFinishing());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertEquals(missed + 1, calls.getMissedCount());
        // Dated when it rang, not when its minute ran out.
        assertTrue(com.belrozo.videobox.ptapp.PTApp.getInstance().getCallHistoryMgr().getAllCallHistory().get(0).timestamp < rang);

        // Recent calls show it among the missed calls, under the caller's name.
        PhoneCallsPanel recent = RecentCallsTest.openRecentCalls();
        // The missed toggle switches the panel to its secondary list, and layout is forced before
        // its first row is read.
        recent.missedToggle.performClick();
        RecentCallsTest.layout(recent);
        TextView name = recent.secondaryListView.getChildAt(0).findViewById(R.id.txtBuddyName);
        assertEquals("Mediator", name.getText().toString());
        assertEquals(View.VISIBLE, recent.secondaryListView.getVisibility());
    }

    @Test
    public void turningThePhoneWhileItRingsKeepsTheMinute() {
        IncomingCallManager calls = IncomingCallManager.getInstance();
        int missed = calls.getMissedCount();
        ActivityController<CallingActivity> ringing = ring("Arbiter");
        // 40 s before recreate plus 20 s after add up to the minute, so the timeout must carry on
        // across the recreate rather than start again.
        idleFor(Duration.ofSeconds(40));
        ringing.recreate();

        idleFor(Duration.ofSeconds(20));
        assertTrue(ringing.get().isFinishing());
        assertEquals(missed + 1, calls.getMissedCount());
        // Made again where no call rings (a new process), the screen closes at once.
        android.os.Bundle saved = new android.os.Bundle();
        ring("Judge").saveInstanceState(saved);
        // The timeout is fired directly, so no call is ringing when the saved state is restored.
        calls.onCallTimeout();
        assertTrue(Robolectric.buildActivity(CallingActivity.class).setup(saved).get().isFinishing());
    }

    @Test
    public void backingOutOfTheRingingScreenLeavesTheCallMissed() {
        IncomingCallManager calls = IncomingCallManager.getInstance();
        int missed = calls.getMissedCount();
        ActivityController<CallingActivity> ringing = ring("Notary");
        idleFor(Duration.ofSeconds(10));

        // Backing out does not end the call: after the screen is destroyed, the full minute still
        // runs out as a missed call with vibration off.
        ringing.get().onBackPressed();
        // The screen left, the system destroys it; the minute it rang for runs out meanwhile.
        ringing.pause().stop().destroy();
        idleFor(Duration.ofSeconds(60));
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(missed + 1, calls.getMissedCount());
    }

    @Test
    public void aCallComingWhileAnotherRingsIsMissedUnderItsOwnCaller() {
        ring("Arbiter");
        // The second call arrives while the first still rings.
        IncomingCallManager.getInstance().onIncomingCall("Notary");
        // After the minute both calls are in history, newest first, each under its own caller.
        idleFor(Duration.ofSeconds(60));
        java.util.List<app.meeting.session.CallPeerInfo> calls = com.belrozo.videobox.ptapp.PTApp.getInstance().getCallHistoryMgr().getAllCallHistory();
        assertEquals("Notary", calls.get(0).ownerName);
        assertEquals("Arbiter", calls.get(1).ownerName);
    }

    /** The ringing screen of a meeting call from the caller. */
    private ActivityController<CallingActivity> ring(String caller) {
        // Initialised before each call, as in the first test.
        AppContext.initialize(app);
        IncomingCallManager.getInstance().onIncomingCall(caller);
        return nextScreen(app, CallingActivity.class);
    }
}
