/*
 * Exercises the SDK views that the home and meeting screens open as dialogs: joining by number,
 * saved meetings, room systems, scheduling for a delegate, calling out to a room, camera control,
 * and copy or dial menus. @Before points AppContextHolder at the test application and empties the
 * PTApp instance's room devices, so each test starts with only the devices it adds. The helpers
 * read the latest dialog: its message text, a row of the first LinearLayout in its custom view, or
 * a row of its list. After an activity is recreated, tests look the view up again with lastShown,
 * which checks every dialog still showing.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.CmmSavedMeeting;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.FeccComponent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.RoomDevice;
import com.belrozo.videobox.view.ABItemDetailsList;
import com.belrozo.videobox.view.CallRoomView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMMessageView;
import com.belrozo.videobox.view.JoinConfView;
import com.belrozo.videobox.view.RoomSystemCallOutView;
import com.belrozo.videobox.view.ZMScheduleMeetingOptionLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.core.AppContextHolder;
import us.zoom.androidlib.app.ZMActivity;
import org.robolectric.android.controller.ActivityController;

/** The SDK's host views that the meeting screens use: join, schedule, room systems, camera control, menus. */
@RunWith(RobolectricTestRunner.class)
public class MeetingHostViewsTest extends AppTestBase {

    private ZMActivity activity;

    @Before
    public void screen() {
        // The SDK's context, as SdkConfig sets it.
        AppContextHolder.appContext = app;
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        // Each test adds only the devices it needs, so the list is emptied first.
        PTApp.getInstance().getRoomDevices().clear();
    }

    private String latestMessage() {
        // Idling first lets a dialog posted by the last action appear before the latest one is
        // read.
        idleMain();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static View row(int index) {
        idleMain();
        // The rows are the children of the first LinearLayout that find returns from the dialog's
        // custom view.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.custom);
        return find(content, LinearLayout.class).getChildAt(index);
    }

    private static void clickMenu(int index) {
        tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), index);
    }

    @Test
    public void joinByNumberGroupsTheDigitsAndRefusesABadNumberOrAnUnauthorisedSdk() {
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        // The field is replaced so the expected message below is read from the activity the view
        // runs in.
        activity = home;
        JoinConfView join = fromMenu(home, 1, JoinConfView.class);
        assertEquals("Meeting ID/Your name", join.b.getHint() + "/" + join.c.getHint());
        join.b.setText("81234567890");
        // Eleven digits are grouped 3-4-4.
        assertEquals("812 3456 7890", join.b.getText().toString());
        // Index 12 is the final digit; with ten digits left the grouping becomes 3-3-4, giving
        // "812 345 6789".
        join.b.getText().delete(12, 13);
        assertEquals("812 345 6789", join.b.getText().toString());

        // Five digits are refused with the invalid-number message.
        join.b.setText("12345");
        join.onClickJoin();
        assertEquals(activity.getString(com.alririx.lawyerapp.R.string.zm_msg_invalid_meeting_number_w13), latestMessage());

        // Nine digits pass the number check, so the refusal now comes from the SDK not being
        // initialised.
        join.b.setText("812345678");
        join.onClickJoin();
        assertEquals("ZoomSDK has not been initialized successfully", latestMessage());
    }

    @Test
    public void aSavedMeetingPickedAfterATurnFillsTheJoinDialogOpenFromTheMenu() {
        PTApp.getInstance().addSavedMeeting(new CmmSavedMeeting("812345678", "调解会"));
        // The name typed before the list was opened is kept too.
        JoinConfView join = pickFirstAfterTurn(1, JoinConfView.class, typed -> { typed.c.setText("张明"); typed.showSavedMeetings(); });
        assertNotNull(join);
        assertEquals("812 345 678", join.b.getText().toString());
        assertEquals("张明", join.c.getText().toString());
    }

    @Test
    public void aRoomSystemPickedAfterATurnFillsTheCallRoomDialogOpenFromTheMenu() {
        // A single device, so row 0 of the list shown again is that device.
        PTApp.getInstance().getRoomDevices().add(new RoomDevice("第一调解室", "10.0.0.5", 1));
        CallRoomView callRoom = pickFirstAfterTurn(6, CallRoomView.class, CallRoomView::showDeviceList);
        assertNotNull(callRoom);
        assertEquals("第一调解室", callRoom.nameEdit.getText().toString());
    }

    @Test
    public void theMeetingMenuRoomCallOutDialogComesBackAfterATurnAndCallsTheAddress() {
        ConfMgr.getInstance().startConference(812345678L, "调解员-张明", true);
        ActivityController<ConfActivityNormal> controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        // Item 3 of the meeting menu leads to the call-out view; typing an address enables its
        // button.
        RoomSystemCallOutView typed = fromMenu(controller.get(), 3, RoomSystemCallOutView.class);
        typed.c.setText("10.0.0.5");
        assertTrue(typed.callButton.isEnabled());
        controller.recreate();
        idleMain();
        // After the turn the dialog is shown again with the new activity as its context, keeping
        // the typed address and its hint; its call button then uses that address.
        assertEquals(controller.get(), lastShown(RoomSystemCallOutView.class).getContext());
        assertEquals("10.0.0.5", lastShown(RoomSystemCallOutView.class).c.getText().toString());
        assertNotNull(lastShown(RoomSystemCallOutView.class).c.getHint());
        lastShown(RoomSystemCallOutView.class).callButton.performClick();
        idleMain();
        assertEquals("Waiting for 10.0.0.5 to join", controller.get().r0.getText().toString());
    }

    /** Opens the home menu's dialog of this item and its list, turns the phone and picks the list's first row. */
    private static <T extends View> T pickFirstAfterTurn(int item, Class<T> type, java.util.function.Consumer<T> openList) {
        ActivityController<IMActivity> controller = Robolectric.buildActivity(IMActivity.class).setup();
        // fromMenu returns the view behind the chosen home menu item; openList opens its list
        // dialog, and idling shows it before the turn.
        openList.accept(fromMenu(controller.get(), item, type));
        idleMain();
        controller.recreate();
        idleMain();
        // After recreate, row 0 of the latest dialog, the list shown again, is clicked; lastShown
        // then finds the view in a dialog still showing, or null if none came back.
        row(0).performClick();
        return lastShown(type);
    }

    /** The view of this type in the last dialog shown that is still showing. */
    private static <T extends View> T lastShown(Class<T> type) {
        // Each later match overwrites an earlier one, so the last shown dialog that is still
        // showing and holds the type wins; null when none does.
        T found = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), type) != null) {
                found = find(dialog.getWindow().getDecorView(), type);
            }
        }
        return found;
    }

    @Test
    public void digitsTypedOrDeletedInsideAShortNumberGoWhereTheCursorIs() {
        JoinConfView join = new JoinConfView(activity);
        activity.setContentView(join);
        join.b.setText("81234567");
        // Two digits left out after 8123 are typed there, one after the other.
        join.b.setSelection(join.b.getText().toString().indexOf('4'));
        join.b.getText().insert(join.b.getSelectionEnd(), "9");
        join.b.getText().insert(join.b.getSelectionEnd(), "5");
        assertEquals("8123954567", join.b.getNumber());
        // Two backspaces after 81239 take away the 9 and then the 3.
        join.b.setText("812395456");
        // The caret sits before the first 5, right after 81239; two single-character deletions
        // before it remove the 9 and then the 3, leaving "8125456".
        join.b.setSelection(join.b.getText().toString().indexOf('5'));
        join.b.getText().delete(join.b.getSelectionEnd() - 1, join.b.getSelectionEnd());
        join.b.getText().delete(join.b.getSelectionEnd() - 1, join.b.getSelectionEnd());
        assertEquals("8125456", join.b.getNumber());
    }

    @Test
    public void aSavedMeetingFillsTheNumberOrThePersonalLinkField() {
        PTApp.getInstance().addSavedMeeting(new CmmSavedMeeting("812345678", "调解会"));
        // The second saved meeting has a non-numeric id.
        PTApp.getInstance().addSavedMeeting(new CmmSavedMeeting("mediator.zhang", "个人会议室"));
        JoinConfView join = new JoinConfView(activity);
        activity.setContentView(join);
        join.c.setText("张明");

        ((ViewGroup) join).getChildAt(4).performClick();
        row(0).performClick();
        assertEquals("mediator.zhang", join.l.getText().toString());
        assertEquals(1, join.mode);
        assertEquals(View.GONE, join.b.getVisibility());
        assertEquals(2, join.c.getSelectionEnd());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        join.showSavedMeetings();
        // Row 1 is the numeric meeting: b gets it grouped 3-3-3, and mode returns to 0.
        row(1).performClick();
        assertEquals("812 345 678", join.b.getText().toString());
        assertEquals(0, join.mode);
    }

    @Test
    public void schedulingForADelegateRenamesTheTopicAndHidesTheOwnOnlyOptions() {
        ZMScheduleMeetingOptionLayout layout = fromMenu(Robolectric.buildActivity(IMActivity.class).setup().get(), 2,
                ZMScheduleMeetingOptionLayout.class);
        // The delegate is added to scheduleForOptions after the layout is built; Q's click opens
        // the picker, where the delegate is row 1 and Myself is row 0.
        layout.scheduleForOptions.add(new ZMScheduleMeetingOptionLayout.a_2(1, "王律师", "u-wang"));
        layout.Q.performClick();
        clickMenu(1);
        assertEquals("王律师", layout.Q.getText().toString());
        assertEquals("u-wang", layout.S);
        // Choosing the delegate stores their id in S, hides myselfOnlyOptions and builds the topic
        // hint from the delegate's name.
        assertEquals(View.GONE, layout.myselfOnlyOptions.getVisibility());
        assertEquals("王律师's Meeting", layout.topicEdit.getHint().toString());

        layout.showScheduleForDialog();
        clickMenu(0);
        // Choosing Myself again clears S and brings back the label and the hidden options.
        assertNull(layout.S);
        assertEquals("Myself", layout.Q.getText().toString());
        assertEquals(View.VISIBLE, layout.myselfOnlyOptions.getVisibility());
    }

    @Test
    public void aPickedRoomSystemFillsTheCallFields() {
        PTApp.getInstance().getRoomDevices().add(new RoomDevice("第一调解室", "10.0.0.5", 1));
        // The second device has an empty address.
        PTApp.getInstance().getRoomDevices().add(new RoomDevice("无地址会议室", "", 2));
        IMActivity home = Robolectric.buildActivity(IMActivity.class).setup().get();
        CallRoomView callRoom = fromMenu(home, 6, CallRoomView.class);
        // The name field takes more than half the view's width.
        assertTrue(callRoom.nameEdit.getWidth() > callRoom.getWidth() / 2);
        callRoom.getChildAt(1).performClick();
        // Child 1 opens the device list; row 0 fills the name with the caret at its end, 5 being
        // the name's length in characters.
        row(0).performClick();
        assertEquals("第一调解室", callRoom.nameEdit.getText().toString());
        assertEquals(5, callRoom.nameEdit.getSelectionEnd());
        // The filled name survives a turn, in the dialog shown again.
        home.recreate();
        idleMain();
        assertEquals("第一调解室", lastShown(CallRoomView.class).nameEdit.getText().toString());

        ConfMgr.getInstance().startConference(812345678L, "调解员-张明", true);
        ConfActivityNormal meeting = Robolectric.buildActivity(ConfActivityNormal.class).setup().get();
        RoomSystemCallOutView callOut = fromMenu(meeting, 3, RoomSystemCallOutView.class);
        assertEquals("Call", callOut.callButton.getText().toString());
        assertTrue(callOut.c.getWidth() > callOut.getWidth() / 2);
        // Call stays disabled while the address field is empty.
        assertFalse(callOut.callButton.isEnabled());
        callOut.getChildAt(1).performClick();
        // Menu row 1 is the device with no address, so the field stays empty.
        clickMenu(1);
        assertEquals("", callOut.c.getText().toString());
        assertEquals(1, callOut.k);
        callOut.showDeviceMenu();
        // Row 0 is the device with an address; filling the field with it enables Call.
        clickMenu(0);
        assertEquals("第一调解室", callOut.c.getText().toString());
        assertTrue(callOut.callButton.isEnabled());
    }

    @Test
    public void aHeldCameraControlRepeatsUntilReleased() {
        FeccComponent fecc = new FeccComponent();
        // A press sends action 1 with the control's code at once; after 300 ms of simulated time
        // the held control has repeated with action 2 and the same code.
        fecc.pressControl(3);
        assertEquals(1, fecc.lastAction);
        idleFor(Duration.ofMillis(300));
        assertEquals(2, fecc.lastAction);
        assertEquals(3, fecc.lastCode);
        // Pressing another control starts over with action 1.
        fecc.pressControl(4);
        assertEquals(1, fecc.lastAction);
        // After release, two simulated seconds add no command, so the repeat stops with the
        // release.
        int sent = fecc.commandCount;
        fecc.releaseControl();
        idleFor(Duration.ofSeconds(2));
        assertEquals(sent, fecc.commandCount);
    }

    @Test
    public void detailAndMessageMenusCallOrCopy() {
        IMAddrBookItem contact = new IMAddrBookItem();
        // Two numbers: tapping row 1 and then menu row 0 starts a dial intent for the second
        // number, so the row index picks the number.
        contact.phoneNumbers.add("13800000001");
        contact.phoneNumbers.add("13800000002");
        ABItemDetailsList details = new ABItemDetailsList(activity);
        details.setContact(contact);
        tapRow(details, 1);
        clickMenu(0);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        IMMessageView message = new IMMessageView(activity);
        // A long press on the message opens a menu whose row 0 copies the message text to the
        // clipboard.
        message.setMessage("调解时间改为周五");
        message.performLongClick();
        clickMenu(0);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("调解时间改为周五", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
