/*
 * Drives the rooms list inside IMActivity through the same paths a user takes. open() builds the
 * activity, taps the rooms menu item and takes the content view as the list; pick() long-presses a
 * row and chooses a menu label, optionally running an action between the two. The tests cover
 * filtering on the "show_offline_buddies" preference, name ordering and starring, live removal,
 * video and audio calls, and meeting invites, including the tip shown when an invite fails. The
 * messenger, preferences, call state and conference manager all sit outside the activity.
 */
package app.meeting.contacts;

import static app.meeting.contacts.ChatScreenTestBase.messenger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMContactsRoomsListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.chat.dialog.NotifyTipFragment;
import app.sip.dialog.RecentCallsTest;
import us.zoom.androidlib.app.ZMActivity;

/** The rooms list: offline rooms hidden on request, starred first, and a room's menu (call, invite, star). */
@RunWith(RobolectricTestRunner.class)
public class RoomsListTest extends AppTestBase {

    /**
     * Reassigned by open() and by recreate, so it always points at the live activity that pickRow
     * and the fragment lookups use.
     */
    private ZMActivity activity;
    /**
     * Kept so a test can recreate the same activity to imitate a rotation.
     */
    private org.robolectric.android.controller.ActivityController<IMActivity> home;

    /**
     * The preference outlives a test, so it is put back to showing offline rooms; otherwise a test
     * that hides them would shrink the lists of later tests.
     */
    @After
    public void freshEngine() {
        PreferenceUtil.saveBooleanValue("show_offline_buddies", true);
    }

    private MMContactsRoomsListView open() {
        activity = (home = Robolectric.buildActivity(IMActivity.class).setup()).get();
        shadowOf(activity).clickMenuItem(R.id.imRooms);
        // The rooms view must have become the activity's content for this cast to hold.
        return contentOf(activity);
    }

    private void pick(MMContactsRoomsListView rooms, int position, int labelRes) {
        pick(rooms, position, labelRes, () -> { });
    }

    /** Opens the row's menu, lets meanwhile happen, then picks the menu's row. */
    private void pick(MMContactsRoomsListView rooms, int position, int labelRes, Runnable meanwhile) {
        // Calls the listener directly with a null view; the position is also passed as the row id.
        rooms.getOnItemLongClickListener().onItemLongClick(rooms, null, position, position);
        meanwhile.run();
        // The menu row is found by its label text, so a changed string resource changes which row
        // is picked.
        pickRow(activity.getString(labelRes));
    }

    @Test
    public void offlineRoomsAreHiddenOnRequestAndStarredOnesComeFirst() throws Exception {
        messenger().addBuddy("room-a@chat", "A 调解室", null, null, false);
        // addBuddy returns the buddy, so it can be marked offline before the list is built.
        messenger().addBuddy("room-b@chat", "B 调解室", null, null, false).online = false;
        PreferenceUtil.saveBooleanValue("show_offline_buddies", false);
        MMContactsRoomsListView rooms = open();
        // With the preference off, only the online room A is counted.
        assertEquals(1, rooms.adapter.getCount());
        View row = rooms.adapter.getView(0, null, rooms);
        assertEquals("A 调解室", ((TextView) row.findViewById(R.id.txtRoomName)).getText().toString());

        PreferenceUtil.saveBooleanValue("show_offline_buddies", true);
        // The preference is turned back on before the list is asked again; both rooms are then
        // expected.
        rooms.l();
        assertEquals(2, rooms.adapter.getCount());
        // Starring B, the second row, moves it ahead of A; unstarring it at row 0 restores the
        // name order with A first.
        pick(rooms, 1, R.string.zm_mm_lbl_star_w12);
        assertEquals("B 调解室", ((IMAddrBookItem) rooms.adapter.getItem(0)).b);
        pick(rooms, 0, R.string.zm_mm_lbl_unstar_w12);
        assertEquals("A 调解室", ((IMAddrBookItem) rooms.adapter.getItem(0)).b);
    }

    @Test
    public void roomsAreListedByNameWhateverTheirCaseAndBackLeavesThemForTheHome() throws Exception {
        messenger().addBuddy("room-z@chat", "Zeta room", null, null, false);
        messenger().addBuddy("room-l@chat", "appeals room", null, null, false);
        MMContactsRoomsListView rooms = open();
        // In plain char order 'Z' (0x5A) sorts before 'a' (0x61), so finding "appeals room" first
        // shows the names are compared without regard to case.
        assertEquals("appeals room", ((IMAddrBookItem) rooms.adapter.getItem(0)).b);

        // Back leaves the rooms for the home's own view, not the home itself.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The home's content is the grandparent of its page list, and this is what back returns
        // to.
        assertSame(((IMActivity) activity).pageList.getParent().getParent(), contentOf(activity));
    }

    @Test
    public void aContactRemovedWhileTheRoomsShowLeavesThemAsItLeavesTheContacts() throws Exception {
        messenger().addBuddy("room-r@chat", "R 调解室", null, null, false);
        MMContactsRoomsListView rooms = open();
        // The count is taken first because rooms added by earlier tests may still be present; only
        // the drop by one is checked.
        int before = rooms.adapter.getCount();
        messenger().removeBuddy("room-r@chat");
        assertEquals(before - 1, rooms.adapter.getCount());
    }

    @Test
    public void aRoomIsCalledByVideoWhenNoCallRuns() throws Exception {
        messenger().addBuddy("room-c@chat", "C 调解室", null, null, false);
        messenger().addBuddy("room-f@chat", "F 调解室", null, null, false);
        MMContactsRoomsListView rooms = open();
        pick(rooms, 0, R.string.zm_btn_video_call_w12);
        // C sorts before F, so row 0 is room-c, which becomes the call target with status 1.
        assertEquals(1, PTApp.getInstance().getCallStatus());
        assertEquals("room-c@chat", PTApp.getInstance().getCallTarget());
        // Another room's Invite is tried (no meeting yet to invite to: told).
        pick(rooms, 1, R.string.zm_btn_invite_to_meeting_w12);
        // The tip is added by a fragment transaction, which has to be run before the lookup can
        // find it.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(fragmentOf(activity, NotifyTipFragment.class));
    }

    @Test
    public void aRoomIsCalledByAudioAndTheRecentCallsListItAsAnAudioCall() throws Exception {
        messenger().addBuddy("room-e@chat", "E 调解室", null, null, false);
        pick(open(), 0, R.string.zm_btn_audio_call_w12);
        assertEquals(1, PTApp.getInstance().getCallStatus());
        PTApp.getInstance().endCall();
        // Once the call has ended, the newest recent-calls row is expected to carry the audio-call
        // hint as its number text.
        View row = RecentCallsTest.openRecentCalls().primaryListView.getChildAt(0);
        assertEquals(app.getString(R.string.zm_hint_call_zoom_audio_14480), ((TextView) row.findViewById(R.id.txtCallNo)).getText().toString());
    }

    @Test
    public void aRoomIsInvitedToTheMeetingAndAFailedInviteIsTold() throws Exception {
        messenger().addBuddy("room-d@chat", "D 调解室", null, null, false);
        MMContactsRoomsListView rooms = open();
        // The meeting number given here reappears in the join link asserted below.
        ConfMgr.getInstance().startConference(823456789L, "调解员", true);
        pick(rooms, 0, R.string.zm_btn_invite_to_meeting_w12);
        // The invitation is read as the latest message in the room's session.
        List<ZoomMessage> sent = messenger().getSessionById("room-d@chat").getMessages();
        // The room is told which meeting: the join link follows the message.
        assertEquals(activity.getString(R.string.zm_msg_invitation_message_template) + "\nhttps://zoom.us/j/823456789", sent.get(sent.size() - 1).getBody());
        // A successful invite shows no tip.
        assertNull(fragmentOf(activity, NotifyTipFragment.class));

        // The room removed while its menu is open: the invite fails.
        pick(rooms, 0, R.string.zm_btn_invite_to_meeting_w12, () -> messenger().removeBuddy("room-d@chat"));
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(fragmentOf(activity, NotifyTipFragment.class));
        // Still shown over the rooms after a turn.
        activity = home.recreate().get();
        // recreate returns a new activity, so the field is replaced before the tip is looked up
        // again.
        assertTrue(fragmentOf(activity, NotifyTipFragment.class).getTip().isShown());
        // Back to the home: the tip goes with the rooms.
        activity.onBackPressed();
        // The main looper is drained so that the back navigation and the tip's removal finish
        // before the check.
        idleMain();
        assertNull(fragmentOf(activity, NotifyTipFragment.class));
    }
}
