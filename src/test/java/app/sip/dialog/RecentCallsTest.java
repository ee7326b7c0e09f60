/*
 * Robolectric tests of the recent-calls panel reached from IMActivity's menu or its home pager.
 * Each test seeds PTApp's call history, or drives calls and incoming-call events, then opens the
 * panel and forces a layout so list rows exist. It then checks row text, colours, the primary and
 * missed lists, the edit and missed toggles, and the empty view. Tests that recreate the activity
 * look the panel up again from the new activity, since the old reference was built by the
 * destroyed one. RecordingPlaybackTest reuses layout for its own list.
 */
package app.sip.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.sip.CallHistoryMgr;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.meeting.session.CallPeerInfo;

/** The recent-calls list: rows from the call history, and deleting a call from it. */
@RunWith(RobolectricTestRunner.class)
public class RecentCallsTest extends AppTestBase {

    /**
     * Builds one history entry; status 1 is the value the first test expects to be drawn and
     * listed as missed, status 0 the one it does not.
     */
    private static CallPeerInfo call(String label, String name, int status) {
        CallPeerInfo info = new CallPeerInfo();
        info.label = label;
        info.displayName = name;
        // The number is "10" plus the label, so label "2" gives the "102" checked on Bob's row.
        info.sipPhoneNumber = "10" + label;
        info.status = status;
        // Both entries in a test get the current time, so their order in the list comes from the
        // order they are added, not from distinct timestamps.
        info.timestamp = System.currentTimeMillis();
        return info;
    }

    /** The SDK home's Recent calls page, laid out. */
    public static PhoneCallsPanel openRecentCalls() {
        // setup() runs the activity through create, start and resume, so its menu can be clicked
        // at once.
        IMActivity activity = Robolectric.buildActivity(IMActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.imRecentCalls);
        // The panel is read from the activity's content after the menu click, so the click must
        // come first.
        PhoneCallsPanel panel = contentOf(activity);
        layout(panel);
        return panel;
    }

    /**
     * A ListView creates no child rows until it is measured and laid out, so getChildAt returns
     * null without this; the fixed 480×800 frame gives every test the same row set.
     */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Layout must follow measure with the same size, or the children are positioned against a
        // stale measurement.
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void deletingACallRemovesItFromHistoryAndBothLists() {
        // Entries go straight into PTApp's call history before the panel opens, so the panel must
        // build its rows from what is already stored.
        CallHistoryMgr history = PTApp.getInstance().getCallHistoryMgr();
        history.addCallHistory(call("1", "Ann", 0));
        history.addCallHistory(call("2", "Bob", 1));
        PhoneCallsPanel panel = openRecentCalls();
        Context activity = panel.getContext();

        // Newest first; the missed call is drawn in the missed colour, and only it is in the missed list.
        View row = panel.primaryListView.getChildAt(0);
        TextView name = row.findViewById(R.id.txtBuddyName);
        assertEquals("Bob", name.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.zm_call_history_name_miss), name.getCurrentTextColor());
        assertEquals("102", ((TextView) row.findViewById(R.id.txtCallNo)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.imgOutCall).getVisibility());
        assertEquals(1, panel.secondaryListView.b.getCount());
        // Outside edit mode the delete button is GONE, not just INVISIBLE, so it takes no room in
        // the row.
        assertEquals(View.GONE, row.findViewById(R.id.imgDeleteCall).getVisibility());

        panel.editToggle.performClick();
        // Toggling edit mode rebinds rows, and a fresh layout is needed before the delete buttons
        // become visible children.
        layout(panel);
        panel.primaryListView.getChildAt(0).findViewById(R.id.imgDeleteCall).performClick();

        // Deleting removes the entry from the stored history as well, not only from the rows: a
        // lookup by its label now finds nothing.
        assertNull(history.b("2"));
        assertEquals(1, panel.primaryListView.b.getCount());
        // Bob was the only missed call, so the missed list drops from 1 to 0 while Ann keeps the
        // main list at 1 and the empty view hidden.
        assertEquals(0, panel.secondaryListView.b.getCount());
        assertEquals(View.GONE, panel.emptyView.getVisibility());

        // The deletion changed the rows, so layout again before reading child 0, which is now Ann.
        layout(panel);
        panel.primaryListView.getChildAt(0).findViewById(R.id.imgDeleteCall).performClick();
        assertEquals(0, panel.primaryListView.b.getCount());
        // With the last call gone both lists are empty and the empty view appears.
        assertEquals(View.VISIBLE, panel.emptyView.getVisibility());
    }

    @Test
    public void aContactRenamedWhileTheRecentCallsShowTakesTheNewNameThereAsInTheChats() {
        PTApp.getInstance().getZoomMessenger().addBuddy("qin@chat", "秦律师", null, null, false);
        // The group call to qin@chat is placed between two endCall calls, leaving it finished in
        // the history that the panel's first row is expected to show.
        PTApp.getInstance().endCall();
        PTApp.getInstance().startGroupCall("qin@chat", 6);
        PTApp.getInstance().endCall();
        PhoneCallsPanel panel = openRecentCalls();
        // The buddy is renamed after the panel has opened, so only the later layout's rebinding
        // can pick up the new name.
        PTApp.getInstance().getZoomMessenger().addBuddy("qin@chat", "秦主任", null, null, false);
        layout(panel);
        assertEquals("秦主任", ((TextView) panel.primaryListView.getChildAt(0).findViewById(R.id.txtBuddyName)).getText().toString());
    }

    @Test
    public void yesterdaysCallShowsYesterdayJustAfterTheClocksWentForward() {
        // day is 86,400,000 ms; day / 48 is 1,800,000 ms, i.e. 30 minutes.
        long now = System.currentTimeMillis(), day = 86_400_000L;
        // A zone that went on summer time at 02:00 yesterday, where it is now 00:30.
        int raw = (int) Math.floorMod(-day / 48 - now, day);
        // y is the standard-time date at 23:30, which in wall time is yesterday.
        java.time.LocalDate y = java.time.LocalDate.ofEpochDay((now + raw) / day);
        // Summer time starts at 02:00 on y, an exact day because the day-of-week argument is 0,
        // and ends on the 28th of the following month; the month is 0-based, so getMonthValue() -
        // 1 is y's month and getMonthValue() % 12 is the next one, wrapping December to January.
        TimeZone.setDefault(new SimpleTimeZone(raw, "R", y.getMonthValue() - 1, y.getDayOfMonth(), 0, 7200000, y.getMonthValue() % 12, 28, 0, 7200000));
        CallPeerInfo call = call("6", "Eve", 0);
        // Twelve hours back from 00:30 is 12:30 yesterday wall time, after the clocks moved
        // forward, so a day boundary taken as a fixed 24 hours from midnight would land an hour
        // off.
        call.timestamp = now - day / 2;
        PTApp.getInstance().getCallHistoryMgr().addCallHistory(call);
        TextView time = openRecentCalls().primaryListView.getChildAt(0).findViewById(R.id.txtCallTime);
        // The default zone is reset before the assertion so a failing check cannot leave the odd
        // zone in place for later tests; the label was already bound during layout.
        TimeZone.setDefault(null);
        assertEquals(app.getString(R.string.zm_lbl_yesterday), time.getText().toString());
    }

    @Test
    public void theMissedCallsShownStayShownInEditModeWhenThePhoneTurns() {
        PTApp.getInstance().getCallHistoryMgr().addCallHistory(call("3", "Cao", 1));
        PTApp.getInstance().getCallHistoryMgr().addCallHistory(call("4", "Dai", 0));
        // The controller is kept because recreate needs it, and the panel is read from contentOf
        // each time because the activity changes.
        ActivityController<IMActivity> phone = Robolectric.buildActivity(IMActivity.class).setup();
        shadowOf(phone.get()).clickMenuItem(R.id.imRecentCalls);
        ((PhoneCallsPanel) contentOf(phone.get())).missedToggle.performClick();
        ((PhoneCallsPanel) contentOf(phone.get())).editToggle.performClick();

        // recreate destroys and rebuilds the activity through saved state; the checks below show
        // the missed filter and edit mode survive it, with the missed list shown in place of the
        // primary one.
        phone.recreate();
        PhoneCallsPanel panel = contentOf(phone.get());
        assertTrue(panel.missedToggle.isChecked());
        assertTrue(panel.secondaryListView.b.showDelete);
        assertEquals(View.VISIBLE, panel.secondaryListView.getVisibility());
        assertEquals(View.GONE, panel.primaryListView.getVisibility());
    }

    @Test
    public void aCallMissedWhileAMenuPageCoversTheHomeShowsInThePhoneTabOnReturn() {
        ActivityController<IMActivity> home = Robolectric.buildActivity(IMActivity.class).setup();
        // The home pager's second fragment holds the Phone tab's panel; the reference stays valid
        // while the activity lives, even while another menu page covers it.
        PhoneCallsPanel tab = ((MeetingItemView) ((app.conf.more.MeetingPagerAdapter) home.get().pager.getAdapter()).fragments.get(1)).panel;
        // The count is taken before the missed call so the check below does not depend on what the
        // history already holds.
        int before = tab.primaryListView.b.getCount();
        shadowOf(home.get()).clickMenuItem(R.id.imGroups);
        com.belrozo.videobox.ptapp.IncomingCallManager.getInstance().onIncomingCall("Fan");
        // A timed-out incoming call is expected to be recorded as a missed call for "Fan".
        com.belrozo.videobox.ptapp.IncomingCallManager.getInstance().onCallTimeout();
        home.get().onBackPressed();
        assertEquals(before + 1, tab.primaryListView.b.getCount());
        // The row is rendered straight from the list's b with no parent layout, and its text
        // starts with the caller's name followed by a space.
        assertTrue(shadowOf(tab.primaryListView.b.getView(0, null, tab)).innerText().startsWith("Fan "));
        assertEquals(View.GONE, tab.emptyView.getVisibility());
        // The tab's missed calls stay shown when the phone turns.
        tab.missedToggle.performClick();
        home.recreate();
        // After recreate the old tab reference belongs to the destroyed activity, so the panel is
        // looked up again through the new pager.
        assertTrue(((MeetingItemView) ((app.conf.more.MeetingPagerAdapter) home.get().pager.getAdapter()).fragments.get(1)).panel.missedToggle.isChecked());
    }
}
