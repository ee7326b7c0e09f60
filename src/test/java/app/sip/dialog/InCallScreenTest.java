/*
 * Drives the SIP in-call screen and its dial pad through Robolectric against the shared
 * AppSettingsStore singleton. Before each test the store is emptied and given two calls, c1 on
 * hold and c2 in progress, so every test starts with the same list order and the same call on
 * screen. Tests open the screen with open(), act through its buttons, menus and dialogs, and
 * change call states through the store directly. They idle the main looper before checking
 * anything the screen updates in posted work.
 */
package app.sip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.sip.server.CmmSIPCallItem;
import com.belrozo.videobox.view.sip.SipDialKeyboardFragment;
import com.belrozo.videobox.view.sip.SipInCallActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.meeting.session.state.AppSettingsStore;
import app.meeting.session.state.HeadsetCallController;

/** The dial pad's modes and the in-call screen's call list, More menu and end-call confirmation. */
@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest extends AppTestBase {

    private final AppSettingsStore store = AppSettingsStore.getInstance();

    @Before
    public void twoCallsTheFirstOnHold() {
        // Ends calls left by other tests and clears the controller's selected call, so each test
        // sees exactly the two calls set up here.
        endCalls();
        HeadsetCallController.getInstance().selectedCallId = null;
        store.updateCallStatus(call("c1", "申请人-李"), AppSettingsStore.CALL_STATUS_IN_CALL);
        // The hold is applied to the item the store keeps for c1, fetched back by id, rather than
        // to a fresh item.
        store.updateCallStatus(store.getSipCallItem("c1"), AppSettingsStore.CALL_STATUS_HOLD);
        // Added after the hold, c2 is the call in progress, while c1 stays in row 0 of the call
        // list, which is how the tests below read it.
        store.updateCallStatus(call("c2", "被申请人-王"), AppSettingsStore.CALL_STATUS_IN_CALL);
    }

    /**
     * Builds a bare call item whose constructor number comes from the id's hash and whose callId
     * and display name are the given strings.
     */
    private CmmSIPCallItem call(String id, String name) {
        CmmSIPCallItem item = new CmmSIPCallItem(id.hashCode());
        item.callId = id;
        item.peerDisplayName = name;
        return item;
    }

    @Test
    public void theKeypadsModeMenuMapsEachChoiceToItsModeAndFocusesTheTitle() {
        SipInCallActivity screen = open();
        screen.keypadButton.performClick();
        SimpleActivity page = nextScreen(screen, SimpleActivity.class).get();
        SipDialKeyboardFragment pad = (SipDialKeyboardFragment) page.v0();
        List<Integer> events = new ArrayList<>();
        pad.titleView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View view, int type) {
                events.add(type);
            }
        });
        // The index is the menu row and the value is the mode it selects: row 1 gives mode 2 and
        // row 2 gives mode 1.
        int[] modeOfRow = {0, 2, 1};
        // Rows are chosen from 2 down to 0, so the last choice is row 0 (mode 0) and the title
        // ends on the call-mode text. The three choices give the three recorded events, the first
        // being a focus event.
        for (int row = 2; row >= 0; row--) {
            pad.modeButton.performClick();
            pad.modeDialog.getListView().performItemClick(null, row, row);
            // The mode is set in posted work, so the looper must run before it is read.
            idleMain();
            assertEquals(modeOfRow[row], pad.mode);
        }
        assertEquals(app.getString(R.string.phone_mode_call), pad.titleView.getText().toString());
        assertEquals(3, events.size());
        assertEquals(AccessibilityEvent.TYPE_VIEW_FOCUSED, (int) events.get(0));
    }

    private SipInCallActivity open() {
        // setup() takes the activity through create, start and resume, and the idle then runs what
        // those steps posted.
        SipInCallActivity screen = Robolectric.buildActivity(SipInCallActivity.class).setup().get();
        idleMain();
        return screen;
    }

    @Test
    public void tappingAHeldCallInTheListSwitchesToIt() {
        SipInCallActivity screen = open();
        InCallFragment list = screen.callList;
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("申请人-李 · " + app.getString(R.string.zm_sip_call_on_hold_61381), list.adapter.items.get(0).label);
        // a call's row spans the list: a tap anywhere on it switches
        assertEquals(list.listView.getWidth(), list.listView.getChildAt(0).getWidth());

        // Tapping c1's row puts c1 on screen and holds c2. The name view updates only after a
        // short delay, hence the 200 ms idle before checking it.
        list.listView.getChildAt(0).performClick();
        assertEquals("c1", store.getCurrentCallId());
        assertTrue(store.isCallHolding(store.getSipCallItem("c2")));
        idleFor(Duration.ofMillis(200));
        assertEquals("申请人-李", screen.nameView.getText().toString());
        // c2 is now in row 1 and carries the on-hold suffix.
        assertTrue(list.adapter.items.get(1).label.endsWith(app.getString(R.string.zm_sip_call_on_hold_61381)));

        // The call on screen: tapping it again changes nothing.
        list.listView.getChildAt(0).performClick();
        assertTrue(store.isCallHolding(store.getSipCallItem("c2")));
        // A call let in meanwhile is on screen: tapping the first switches back to it.
        store.updateCallStatus(call("c3", "第三人"), AppSettingsStore.CALL_STATUS_ACCEPTED);
        idleMain();
        list.listView.getChildAt(0).performClick();
        assertEquals("c1", store.getCurrentCallId());

        // A swap through the Swap button selects the call swapped to: the other row switches back.
        screen.swapButton.performClick();
        // Choosing the picker's first entry swaps to c2, which then shows as current; a tap on row
        // 0 must still reach c1.
        screen.picker.listener.onItemSelected(0);
        assertEquals("c2", store.getCurrentCallId());
        idleMain();
        list.listView.getChildAt(0).performClick();
        assertEquals("c1", store.getCurrentCallId());
    }

    @Test
    public void moreMenuHoldsAndEndingAsksFirst() {
        SipInCallActivity screen = open();
        screen.moreButton.performClick();
        // Row 0 of the More menu holds the call on screen, c2, and the status line then reads on
        // hold.
        screen.moreMenu.getListView().performItemClick(null, 0, 0);
        idleMain();
        assertTrue(store.isCallHolding(store.getSipCallItem("c2")));
        assertEquals(app.getString(R.string.zm_sip_call_on_hold_61381), screen.statusView.getText().toString());

        screen.moreButton.performClick();
        // Row 1 asks to end the call. Cancel in the confirmation leaves c2 in the store and closes
        // the dialog.
        screen.moreMenu.getListView().performItemClick(null, 1, 1);
        idleMain();
        screen.confirmDialog.findViewById(R.id.btnCancel).performClick();
        assertNotNull(store.getSipCallItem("c2"));
        assertFalse(screen.confirmDialog.isShowing());

        screen.moreButton.performClick();
        screen.moreMenu.getListView().performItemClick(null, 1, 1);
        idleMain();
        assertEquals(app.getString(R.string.phone_call_end_ask), ((android.widget.TextView) screen.confirmDialog.findViewById(R.id.message)).getText().toString());
        // Confirming ends c2 only: c1 becomes current, the list drops to one row and the screen
        // stays open.
        screen.confirmDialog.findViewById(R.id.btnStartMeeting).performClick();
        assertNull(store.getSipCallItem("c2"));
        assertEquals("c1", store.getCurrentCallId());
        assertEquals(1, screen.callList.adapter.getItemCount());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theOpenMoreMenuOffersResumeOnceThePeerHoldsTheCall() {
        SipInCallActivity screen = open();
        screen.moreButton.performClick();
        // The state change comes while the menu is showing, and its first entry must turn into
        // Resume without the menu being reopened.
        store.updateCallStatus(store.getSipCallItem("c2"), AppSettingsStore.CALL_STATUS_REMOTE_HOLD);
        idleMain();
        assertEquals(app.getString(R.string.phone_call_resume), screen.moreMenu.getListView().getAdapter().getItem(0).toString());
    }

    @Test
    public void theScreenFollowsTheCallsThePeersHoldAndHangUp() {
        SipInCallActivity screen = open();
        store.updateCallStatus(store.getSipCallItem("c2"), AppSettingsStore.CALL_STATUS_REMOTE_HOLD);
        // No idle runs in this test. The status, name and call list follow the store's changes as
        // they happen, and ending the last call finishes the screen.
        assertEquals(app.getString(R.string.zm_sip_call_on_hold_61381), screen.statusView.getText().toString());
        store.terminateCall("c2", 0);
        assertEquals("申请人-李", screen.nameView.getText().toString());
        assertEquals(1, screen.callList.adapter.getItemCount());
        store.terminateCall("c1", 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theNumberTypedAndTheModeChosenOnTheKeypadAreKeptWhenThePageIsRecreated() {
        SipInCallActivity screen = open();
        screen.keypadButton.performClick();
        org.robolectric.android.controller.ActivityController<SimpleActivity> page =
                nextScreen(screen, SimpleActivity.class);
        SipDialKeyboardFragment pad = (SipDialKeyboardFragment) page.get().v0();
        pad.numberView.setText("2001");
        pad.modeButton.performClick();
        // Row 2 selects mode 1, the transfer mode, which the title check below confirms after
        // recreation.
        pad.modeDialog.getListView().performItemClick(null, 2, 2);
        page.recreate();
        idleMain();
        // recreate() builds a new fragment, so the old reference would show stale state and must
        // be fetched again.
        pad = (SipDialKeyboardFragment) page.get().v0();
        assertEquals("2001", pad.numberView.getText().toString());
        assertEquals(1, pad.mode);
        assertEquals(app.getString(R.string.zm_sip_btn_transfer), pad.titleView.getText().toString());
    }

    @Test
    public void theKeypadLeftInTransferModeDialsAgainOnceTheCallsAreOver() {
        SipInCallActivity screen = open();
        screen.keypadButton.performClick();
        SipDialKeyboardFragment pad = (SipDialKeyboardFragment) nextScreen(screen, SimpleActivity.class).get().v0();
        pad.modeButton.performClick();
        pad.modeDialog.getListView().performItemClick(null, 2, 2);
        // While c1 is still in progress the pad keeps transfer mode. Only when no call is left
        // does it fall back to mode 0 and the call title.
        store.terminateCall("c2", 0);
        assertEquals(1, pad.mode);
        store.terminateCall("c1", 0);
        assertEquals(0, pad.mode);
        assertEquals(app.getString(R.string.phone_mode_call), pad.titleView.getText().toString());
    }
}
