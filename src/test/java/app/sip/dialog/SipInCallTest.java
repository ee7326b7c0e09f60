/*
 * Robolectric tests of SipInCallActivity with two calls held in AppSettingsStore: c1 is put in
 * call and then on hold, and c2 becomes the active call. open launches the in-call screen and
 * returns it. pick taps a row in the screen's picker, which swap and transfer both use to choose
 * the other call. The tests check which call is current or held, the name shown, the call count
 * after a transfer, that the picker closes when its call ends, and that recreation keeps one call
 * list.
 */
package app.sip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.conf.more.HoldCallItem;
import app.meeting.session.state.AppSettingsStore;

/** Two phone calls at once: swap between them, then transfer one caller to the other. */
@RunWith(RobolectricTestRunner.class)
public class SipInCallTest extends AppTestBase {

    private final AppSettingsStore store = AppSettingsStore.getInstance();

    private CmmSIPCallItem call(String id, String name) {
        // The id's hashCode is the numeric handle, so each id string gives a stable handle.
        CmmSIPCallItem item = new CmmSIPCallItem(id.hashCode());
        item.callId = id;
        item.peerDisplayName = name;
        // The number is "1380000" plus the id, e.g. "1380000c1".
        item.peerNumber = "1380000" + id;
        return item;
    }

    @Before
    public void twoCallsTheFirstOnHold() {
        // Clears calls from earlier tests before the two calls are set up.
        endCalls();
        CmmSIPCallItem first = call("c1", "申请人-李");
        store.updateCallStatus(first, AppSettingsStore.CALL_STATUS_IN_CALL);
        // c1 must be in call before it can be put on hold; c2 then becomes the current call.
        store.updateCallStatus(first, AppSettingsStore.CALL_STATUS_HOLD);
        store.updateCallStatus(call("c2", "被申请人-王"), AppSettingsStore.CALL_STATUS_IN_CALL);
    }

    private SipInCallActivity open() {
        SipInCallActivity.O0(app);
        // The screen is launched from the app context, so the started activity is taken from the
        // app's queue.
        return nextScreen(app, SipInCallActivity.class).get();
    }

    private void pick(SipInCallActivity screen, int position) {
        // Taps a row of the picker's own list view, not a list on the activity.
        tapRow(screen.picker.findViewById(R.id.listview), position);
    }

    @Test
    public void turningThePhoneKeepsOneCallListOnScreen() {
        SipInCallActivity.O0(app);
        org.robolectric.android.controller.ActivityController<SipInCallActivity> screen =
                nextScreen(app, SipInCallActivity.class);
        screen.recreate();
        // After recreate exactly one InCallFragment must exist, so restoring saved state must not
        // add a second one.
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(InCallFragment.class::isInstance).count());
        assertTrue(screen.get().callList.getView().isAttachedToWindow());
    }

    @Test
    public void swapResumesTheHeldCallAndHoldsTheOther() {
        SipInCallActivity screen = open();
        // c2 went in call last, so its name is on screen.
        assertEquals("被申请人-王", screen.nameView.getText().toString());

        screen.swapButton.performClick();
        HoldCallItem held = (HoldCallItem) screen.picker.adapter.getItem(0);
        // The swap list offers only the held call, c1, with an on-hold sub-label.
        assertEquals(1, screen.picker.adapter.getCount());
        assertEquals("申请人-李", held.getLabel());
        assertEquals(app.getString(R.string.zm_sip_on_hold_to_tap_61381), held.getSubLabel());
        pick(screen, 0);

        assertEquals("c1", store.getCurrentCallId());
        // Picking it resumes c1 and puts c2 on hold, and the screen shows c1's caller.
        assertTrue(store.isCallHolding(store.getSipCallItem("c2")));
        assertEquals("申请人-李", screen.nameView.getText().toString());
    }

    @Test
    public void transferHandsTheCurrentCallerToTheHeldOneAndCloses() {
        SipInCallActivity screen = open();
        screen.transferButton.performClick();
        assertEquals("申请人-李", ((HoldCallItem) screen.picker.adapter.getItem(0)).getLabel());
        pick(screen, 0);

        // Transferring hands c2's caller to c1, leaving no calls in the store, and the screen
        // finishes.
        assertEquals(0, store.getCallCount());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theTransferListClosesWhenTheCallToHandOverIsHungUp() {
        SipInCallActivity screen = open();
        screen.transferButton.performClick();
        // Hanging up c2, the call to hand over, while the transfer list is open must close that
        // list.
        store.terminateCall("c2", 0);
        assertFalse(screen.picker.isShowing());
    }
}
