/*
 * Feeds chat messages into a Robolectric conference and reads back the rows of the meeting's chat
 * list. The list is either opened from the meeting screen's menu or built bare inside a plain
 * ZMActivity. @Before starts the conference and adds two participants besides the local user. Each
 * test adds messages through ConfMgr and idles the main looper for simulated time so the list
 * picks them up. The @After method destroys any meeting screen a test opened.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.PListActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.view.ConfChatListViewOld;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import us.zoom.androidlib.app.ZMActivity;
import com.belrozo.videobox.ConfActivityNormal;
import android.app.AlertDialog;
import org.robolectric.shadows.ShadowDialog;
import android.content.ClipboardManager;

/** The in-meeting chat: arriving messages are listed, a sender's quick follow-ups merged into one row. */
@RunWith(RobolectricTestRunner.class)
public class MeetingChatListTest extends AppTestBase {

    private final ConfMgr conf = ConfMgr.getInstance();
    private CmmUser li;
    private CmmUser wang;
    private ZMActivity activity;
    private org.robolectric.android.controller.ActivityController<ConfActivityNormal> meetingScreen;

    @Before
    public void meetingOfThree() {
        conf.startConference(812345678L, "调解员-张明", true);
        li = conf.addUser("申请人-李", false);
        wang = conf.addUser("被申请人-王", false);
        // A plain ZMActivity for the tests that host the chat view directly, without the meeting
        // screen's menu.
        activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
    }

    /** The engine's listeners outlive the test: a meeting screen left open would hear the next meeting. */
    @org.junit.After
    public void closeTheMeetingScreen() {
        // Only the tests that build the meeting screen set this field; the rest leave it null and
        // skip the teardown.
        if (meetingScreen != null) {
            meetingScreen.pause().stop().destroy();
            idleMain();
        }
    }

    @Test
    public void followUpsOfOneSenderMergeAndOthersOpenANewRow() {
        meetingScreen = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        ConfActivityNormal meeting = meetingScreen.get();
        // Item 1 of the meeting's menu leads to the chat list.
        ConfChatListViewOld chat = fromMenu(meeting, 1, ConfChatListViewOld.class);
        conf.addChatMessage(li.getNodeId(), 0, "我同意调解方案");
        conf.addChatMessage(li.getNodeId(), 0, "请尽快安排");
        conf.addChatMessage(wang.getNodeId(), 0, "我需要再考虑");
        conf.addChatMessage(myNodeId(), 0, "好的");
        // One simulated second lets the posted updates reach the list before it is read.
        idleFor(Duration.ofSeconds(1));

        // Four messages give four rows: row 0 is of view type 10 and holds a txtMessage view. The
        // first sender's two messages share row 1, joined by a newline. The second sender has row
        // 2, and the local user's message in row 3 carries no name prefix.
        assertEquals(4, chat.a.getCount());
        assertEquals(10, chat.a.getItemViewType(0));
        TextView date = (TextView) chat.a.getView(0, null, chat);
        assertNotNull(date.findViewById(R.id.txtMessage));
        assertEquals("申请人-李: 我同意调解方案\n请尽快安排", ((TextView) chat.a.getView(1, null, chat)).getText().toString());
        assertEquals("被申请人-王: 我需要再考虑", ((TextView) chat.a.getView(2, null, chat)).getText().toString());
        assertEquals("好的", ((TextView) chat.a.getView(3, null, chat)).getText().toString());
        assertTrue(chat.b.isEmpty());

        // A long press on a message offers to copy it: its text, without the sender's name that heads it.
        chat.a.getView(2, null, chat).performLongClick();
        // Row 0 of the long-press dialog's list is the copy action.
        tapRow(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 0);
        ClipboardManager clipboard = (ClipboardManager)
                meeting.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("我需要再考虑", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theCopiedMessageIsTheLongPressedOneThoughAMessageArrivesWhileTheMenuIsOpen() {
        ConfChatListViewOld chat = new ConfChatListViewOld(activity);
        activity.setContentView(chat);
        // Senders alternate, so no two neighbouring messages merge and each of the 30 gets its own
        // row, enough that the list can move when one more arrives.
        for (int i = 0; i < 30; i++) {
            conf.addChatMessage((i % 2 == 0 ? li : wang).getNodeId(), 0, "第" + i + "条");
        }
        idleFor(Duration.ofSeconds(1));
        TextView pressed = (TextView) chat.getChildAt(0);
        // The regex drops everything up to the first ": ", leaving the message without its
        // sender's name, which is what a copy yields.
        String text = pressed.getText().toString().replaceFirst("^.*?: ", "");
        pressed.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // A message arrives: the list moves on to show it while the copy menu is open.
        conf.addChatMessage(li.getNodeId(), 0, "新消息");
        idleFor(Duration.ofSeconds(1));
        tapRow(menu.getListView(), 0);
        ClipboardManager clipboard = (ClipboardManager)
                activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPrivateMessageBetweenTwoOthersIsNotListed() {
        meetingScreen = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        ConfChatListViewOld chat = fromMenu(meetingScreen.get(), 1, ConfChatListViewOld.class);
        conf.addChatMessage(li.getNodeId(), 0, "好");
        // This message goes from one participant privately to the other and is not listed. The one
        // sent privately to the local user is listed, and it is not merged into the same sender's
        // earlier row. Row 0 plus two message rows makes three.
        conf.addChatMessage(li.getNodeId(), wang.getNodeId(), "别告诉调解员");
        conf.addChatMessage(li.getNodeId(), myNodeId(), "私下说");
        idleFor(Duration.ofSeconds(1));

        assertEquals(3, chat.a.getCount());
        assertEquals("申请人-李: 私下说", ((TextView) chat.a.getView(2, null, chat)).getText().toString());
    }

    @Test
    public void anUnknownMessageIdIsSkipped() {
        ConfChatListViewOld chat = new ConfChatListViewOld(activity);
        activity.setContentView(chat);
        // An id that matches no message is put into b before any real message arrives.
        chat.b.add("no-such-message");
        idleFor(Duration.ofSeconds(1));
        conf.addChatMessage(li.getNodeId(), 0, "还在吗");
        // After three simulated seconds b is empty and the list has two rows, so the unknown id
        // was dropped without a row and did not hold back the real message.
        idleFor(Duration.ofSeconds(3));
        assertEquals(2, chat.a.getCount());
        assertEquals(0, chat.b.size());
    }

    @Test
    public void theParticipantListFindsNamesAndListsNoOneForANameNotThere() {
        PListActivity plist = Robolectric.buildActivity(PListActivity.class).setup().get();
        // Three participants: the local user and the two added in @Before.
        assertEquals(3, plist.adapter.getCount());
        plist.searchEdit.setText("王");
        assertEquals(1, plist.adapter.getCount());
        assertEquals(wang.getNodeId(), plist.adapter.getItemId(0));
        plist.searchEdit.setText("nobody");
        assertEquals(0, plist.adapter.getCount());
        // With no match, getItemId(0) returns 0 rather than throwing.
        assertEquals(0, plist.adapter.getItemId(0));
    }
}
