/*
 * Tests three SIP screens against the app's in-process SDK objects. The dial pad's caller ID
 * dialog is fed from the SIP API's callerIds map, and its pick is written back to callerId.
 * SipInCallActivity ends a call left at status 0 one minute after the screen opened, and the clock
 * is advanced with idleFor to cross that point. The recent-calls panel follows CallHistoryMgr only
 * while it is shown.
 */
package app.sip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sip.CallHistoryMgr;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.sip.server.ISIPCallAPI;
import com.belrozo.videobox.view.sip.SipDialKeyboardFragment;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.meeting.session.CallPeerInfo;
import app.meeting.session.state.AppSettingsStore;
import us.zoom.androidlib.app.ZMActivity;

/** The dial pad's caller ID list, the in-call screen's time-out of an unanswered call, and the recent calls following the history. */
@RunWith(RobolectricTestRunner.class)
public class CallerIdTimeoutHistoryTest extends AppTestBase {

    /**
     * Singleton shared with the in-call screen, so calls put here are the ones the screen sees and
     * ends.
     */
    private final AppSettingsStore store = AppSettingsStore.getInstance();

    @Test
    public void theCallerIdListShowsThePbxNumbersAndThePickBecomesTheCallerId() {
        ISIPCallAPI pbx = PTApp.getInstance().getSipCallAPI();
        // The SIP API comes from a shared instance, so the map is cleared to hold only the two
        // numbers put next.
        pbx.callerIds.clear();
        pbx.callerIds.put("010-55550100", "Main line");
        // A number with no name checks a row without a sub label.
        pbx.callerIds.put("5901", null);
        // The first number is current, so the button shows it and only its row carries the check
        // mark.
        pbx.callerId = "010-55550100";
        ZMActivity host = Robolectric.buildActivity(ZMActivity.class).setup().get();
        SipDialKeyboardFragment pad = new SipDialKeyboardFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pad).commitNow();
        assertEquals("010-55550100", pad.callerIdButton.getText().toString());

        pad.callerIdButton.performClick();
        ListView list = pad.callerIdDialog.listView;
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("010-55550100", ((TextView) row.findViewById(R.id.txtLabel)).getText().toString());
        assertEquals("Main line", ((TextView) row.findViewById(R.id.txtSubLabel)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivSelect).getVisibility());
        // The row recycled for the second number keeps neither the name nor the check mark.
        assertEquals(row, list.getAdapter().getView(1, row, list));
        assertEquals("5901", ((TextView) row.findViewById(R.id.txtLabel)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.txtSubLabel).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivSelect).getVisibility());

        // Position 1 is the second number; choosing it sets callerId, relabels the button and
        // closes the dialog.
        list.performItemClick(null, 1, 1);
        assertEquals("5901", pbx.callerId);
        assertEquals("5901", pad.callerIdButton.getText().toString());
        assertFalse(pad.callerIdDialog.isShowing());
    }

    private ActivityController<SipInCallActivity> openOnCall(String callId, int status) {
        // endCalls runs first, before the new call is stored.
        endCalls();
        CmmSIPCallItem call = new CmmSIPCallItem(1L);
        call.callId = callId;
        call.peerNumber = "5902";
        // The call is stored before the activity is built, so the screen finds it when it is
        // created.
        store.updateCallStatus(call, status);
        return Robolectric.buildActivity(SipInCallActivity.class).setup();
    }

    @Test
    public void aCallNobodyAnswersEndsAMinuteAfterTheInCallScreenOpened() {
        // Status 0: the call rings and was not accepted.
        SipInCallActivity screen = openOnCall("r1", 0).get();
        // At 59 s the call is still kept; one more second reaches the minute, which removes it and
        // finishes the screen.
        idleFor(Duration.ofSeconds(59));
        assertNotNull(store.getSipCallItem("r1"));
        idleFor(Duration.ofSeconds(1));
        assertNull(store.getSipCallItem("r1"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTurnOfTheInCallScreenEndsTheUnansweredCallAtTheMinuteItStartedWith() {
        ActivityController<SipInCallActivity> controller = openOnCall("r1", 0);
        idleFor(Duration.ofSeconds(40));
        // Recreated at 40 s; after 20 s more the call must end, 60 s after the first opening, not
        // 60 s after recreation.
        controller.recreate();
        idleFor(Duration.ofSeconds(20));
        assertNull(store.getSipCallItem("r1"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aClosedInCallScreenDoesNotEndTheNextCallBeforeItsMinute() {
        // The first call is refused after 10 s: its screen closes.
        ActivityController<SipInCallActivity> first = openOnCall("r1", 0);
        idleFor(Duration.ofSeconds(10));
        // The first call is ended and its screen destroyed at 10 s.
        store.terminateCall("r1", 0);
        first.pause().stop().destroy();
        // 20 s later the next call rings in a screen of its own.
        idleFor(Duration.ofSeconds(20));
        // Opened at 30 s; 40 s later is 70 s after the first screen opened but 40 s after this
        // one, so r2 must remain.
        openOnCall("r2", 0);
        idleFor(Duration.ofSeconds(40));
        assertNotNull(store.getSipCallItem("r2"));
    }

    @Test
    public void anAnsweredCallOutlastsTheTimeOut() {
        SipInCallActivity screen = openOnCall("r1", 0).get();
        // Marked in call after the screen opened; 61 s later it is neither removed nor finished.
        store.updateCallStatus(store.getSipCallItem("r1"), AppSettingsStore.CALL_STATUS_IN_CALL);
        idleFor(Duration.ofSeconds(61));
        assertNotNull(store.getSipCallItem("r1"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theRecentCallsShowACallRecordedWhileTheyAreOnScreen() {
        CallHistoryMgr history = PTApp.getInstance().getCallHistoryMgr();
        IMActivity activity = Robolectric.buildActivity(IMActivity.class).setup().get();
        // The menu item puts the recent calls panel on screen, which starts empty.
        shadowOf(activity).clickMenuItem(R.id.imRecentCalls);
        PhoneCallsPanel panel = contentOf(activity);
        assertEquals(View.VISIBLE, panel.emptyView.getVisibility());

        CallPeerInfo missed = new CallPeerInfo();
        missed.label = "m1";
        missed.sipPhoneNumber = "5903";
        missed.status = 1;
        // Recording a call while the panel is shown fills both lists at once and hides the empty
        // view.
        history.addCallHistory(missed);
        assertEquals(1, panel.primaryListView.b.getCount());
        assertEquals(1, panel.secondaryListView.b.getCount());
        assertEquals(View.GONE, panel.emptyView.getVisibility());

        // Off screen, the lists no longer follow the history.
        activity.setContentView(new View(activity));
        CallPeerInfo later = new CallPeerInfo();
        later.label = "m2";
        history.addCallHistory(later);
        // After the content view is replaced, a newly recorded call leaves the count at 1.
        assertEquals(1, panel.primaryListView.b.getCount());
    }
}
