/*
 * Exercises the chats list page and the chats it opens against the messenger that PTApp returns;
 * the tests fill it with buddies, groups, sessions and messages and then drive it through its own
 * calls. open builds the page through openPage and keeps both the controller and the activity in
 * fields, which pickMembers and the lifecycle steps of later tests use. pickMembers answers the
 * new-group picker by feeding a result straight back to the page. The tests cover making a group
 * and its failure, disbanding, session updates with presence subscriptions, refreshes on
 * connection change and on resume, long press and tap, and the one-to-one chat screen's messages,
 * notifications, sending and calling. Tests that switch off the large-group or connection flag set
 * it back at the end.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.MeetingInfoActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMChatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.conf.more.ScheduledMeeting;
import app.sip.dialog.RecentCallsTest;
import app.ui.dialog2.AlertDialog2;
import android.app.NotificationManager;
import com.belrozo.videobox.confapp.ConfMgr;

/** The messenger's chats list: making a group, group results, a disbanded group, the list refreshed. */
@RunWith(RobolectricTestRunner.class)
public class ChatsGroupsTest extends AppTestBase {

    /**
     * Set by open and read by pickMembers, the lifecycle steps and the assertions; each call to
     * open replaces both fields.
     */
    private SimpleActivity page;
    private ActivityController<SimpleActivity> controller;

    private GroupCreateFragment open() throws Exception {
        controller = openPage(GroupCreateFragment.class, null);
        page = controller.get();
        return (GroupCreateFragment) page.v0();
    }

    private static ZoomMessenger messenger() {
        return PTApp.getInstance().getZoomMessenger();
    }

    /** A contact known by name only. */
    private static void buddy(String jid, String name) {
        // Passes no e-mail and no phone, and false as the last argument, unlike the calls that add
        // the user's own entry with true.
        messenger().addBuddy(jid, name, null, null, false);
    }

    /** The messenger's notification of new messages, shown; the notification manager. */
    private NotificationManager notifyOfMessages() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The chat channel is created before posting, and the notification goes out under
        // NotificationMgr.MESSAGE_NOTIFICATION_ID, so a test can tell whether the page cancels
        // that id.
        notifications.createNotificationChannel(new android.app.NotificationChannel("chat", "chat", NotificationManager.IMPORTANCE_DEFAULT));
        notifications.notify(com.belrozo.videobox.util.NotificationMgr.MESSAGE_NOTIFICATION_ID,
                new androidx.core.app.NotificationCompat.Builder(app, "chat").setSmallIcon(R.mipmap.ic_launcher).build());
        return notifications;
    }

    private void pickMembers(GroupCreateFragment chats, String subject, String... jids) throws Exception {
        chats.newGroupButton.performClick();
        // newGroupButton starts the picker for a result, which Robolectric also records among the
        // plain starts; the next line takes that record off the plain queue so that later checks
        // of getNextStartedActivity see only what comes after.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).getNextStartedActivity();
        assertEquals(NewGroupChatFragment.class.getName(), pick.getStringExtra("fragmentClass"));
        ArrayList<IMAddrBookItem> members = new ArrayList<>();
        for (String jid : jids) {
            IMAddrBookItem item = new IMAddrBookItem();
            // Only h is filled on each picked item; everything else keeps its default.
            item.h = jid;
            members.add(item);
        }
        Intent data = new Intent().putExtra("group.subject", subject).putExtra("selectedItems", members);
        // receiveResult matches the recorded pick intent and delivers RESULT_OK with the subject
        // and members, as the page's answer to that request.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, data);
    }

    @Test
    public void aNewGroupIsMadeAndItsChatOpens() throws Exception {
        buddy("qian@chat", "钱律师");
        buddy("sun@chat", "孙调解员");
        GroupCreateFragment chats = open();
        // The count is taken before the group exists, so the new row can be checked as exactly one
        // more.
        int before = chats.chatsListView.getCount();
        pickMembers(chats, "钱孙调解组", "qian@chat", "sun@chat");
        idle();

        // The waiting dialog shown while the group is being made has to be gone once idle has run
        // the messenger's answer.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("WaitingMakeGroupDialog"));
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(MMChatActivity.class.getName(), chat.getComponent().getClassName());
        String groupId = chat.getStringExtra("sessionId");
        assertEquals("钱孙调解组", messenger().getGroupById(groupId).getGroupDisplayName(page));
        assertEquals(before + 1, chats.chatsListView.getCount());
        assertEquals("钱孙调解组", chats.chatsListView.getItemAtPosition(0));
        assertEquals(View.GONE, chats.emptyView.getVisibility());
    }

    @Test
    public void aGroupOfNoContactsFailsWithItsCode() throws Exception {
        GroupCreateFragment chats = open();
        // nobody@chat was never added as a buddy, so making the group fails: no chat starts, and
        // the toast carries failure code 1 in its text.
        pickMembers(chats, "无人组", "nobody@chat");
        idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("WaitingMakeGroupDialog"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(page.getString(R.string.zm_mm_msg_group_action_failed_w12, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResultNoOneWaitsForIsDropped() throws Exception {
        buddy("zhou@chat", "周律师");
        open();
        // The group is made straight through the messenger rather than from the page, so the page
        // has no request waiting for it and has to start no chat.
        messenger().makeGroup(Arrays.asList("zhou@chat"), "无等待组");
        idle();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aDisbandedGroupLeavesTheListAndIsTold() throws Exception {
        messenger().addGroup("wu@conference", "吴案调解组");
        messenger().addSession("wu@conference");
        GroupCreateFragment chats = open();
        assertEquals("吴案调解组", chats.chatsListView.getItemAtPosition(0));
        // Disbanding removes the only session, so the list empties, the empty view shows, and an
        // alert names the group.
        messenger().disbandGroup("wu@conference");
        idle();
        assertEquals(0, chats.chatsListView.getCount());
        assertEquals(View.VISIBLE, chats.emptyView.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.zm_mm_msg_group_disbanded_by_admin_59554, "吴案调解组"),
                ((AlertDialog2) dialog).messageText.getText().toString());
    }

    @Test
    public void aSessionListUpdateSubscribesTheOneToOneChatsOnceWhenAGroupIsLarge() throws Exception {
        buddy("zheng@chat", "郑律师");
        messenger().addGroup("wang@conference", "王案组");
        GroupCreateFragment chats = open();
        // Subscriptions made while the page opened are counted first, so that only those caused by
        // the session updates below are examined.
        int before = messenger().getTempPresenceSubscriptions().size();
        messenger().setAnyBuddyGroupLarge(true);
        messenger().addSession("wang@conference");
        messenger().addSession("zheng@chat");
        // Right after the two updates the page holds a pending sessionListUpdateTask; idle runs it
        // and sets the field back to null, and by then the one-to-one jid is subscribed exactly
        // once and the group jid not at all.
        assertTrue(chats.sessionListUpdateTask != null);
        idle();
        assertNull(chats.sessionListUpdateTask);
        List<String> subscribed = messenger().getTempPresenceSubscriptions();
        subscribed = subscribed.subList(before, subscribed.size());
        assertEquals(1, Collections.frequency(subscribed, "zheng@chat"));
        assertFalse(subscribed.contains("wang@conference"));
        // The one-to-one chat is expected at row 0 and the group at row 1.
        assertEquals("郑律师", chats.chatsListView.getItemAtPosition(0));
        assertEquals("王案组", chats.chatsListView.getItemAtPosition(1));
        messenger().setAnyBuddyGroupLarge(false);
    }

    @Test
    public void aConnectionChangeRereadsTheListOnceTheChatsAreInFront() throws Exception {
        buddy("feng@chat", "冯律师");
        messenger().addSession("feng@chat");
        GroupCreateFragment chats = open();
        // While the page is paused, neither the rename nor the connection change refreshes the
        // list; the old name stays until resume and idle.
        controller.pause();
        buddy("feng@chat", "冯主任");
        messenger().setConnectionGood(false);
        assertEquals("冯律师", chats.chatsListView.getItemAtPosition(0));
        controller.resume();
        idle();
        assertEquals("冯主任", chats.chatsListView.getItemAtPosition(0));
        messenger().setConnectionGood(true);
    }

    @Test
    public void aChatFromAContactLoadedOrRenamedAfterItsMessageShowsUnderTheirName() throws Exception {
        GroupCreateFragment chats = open();
        // The message arrives from a jid that has no buddy yet; adding the buddy afterwards must
        // relabel the row that already exists.
        messenger().addMessage("tang@chat", "tang@chat", ZoomMessage.KIND_TEXT, "您好", 1_000L);
        idle();
        buddy("tang@chat", "唐律师");
        idle();
        assertEquals("唐律师", chats.chatsListView.getItemAtPosition(0));
    }

    @Test
    public void aLongPressOnAContactsChatOpensAMeetingWithThem() throws Exception {
        buddy("jin@chat", "金律师");
        messenger().addGroup("jin@conference", "金案组");
        messenger().addSession("jin@conference");
        messenger().addSession("jin@chat");
        GroupCreateFragment chats = open();
        // Long press on row 1, the group, returns false and starts nothing; on row 0, the
        // contact's chat, it is handled and starts the meeting info screen for a result.
        assertFalse(chats.chatsListView.getOnItemLongClickListener().onItemLongClick(chats.chatsListView, null, 1, 1));
        assertTrue(chats.chatsListView.getOnItemLongClickListener().onItemLongClick(chats.chatsListView, null, 0, 0));
        Intent info = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(MeetingInfoActivity.class.getName(), info.getComponent().getClassName());
        // The meeting topic is the meeting-with string formatted with the contact's name.
        assertEquals(page.getString(R.string.zm_msg_meeting_with_w12, "金律师"), ((ScheduledMeeting) info.getSerializableExtra("meetingItem")).topic);
        assertEquals(R.string.zm_title_schedule_or_host_a_meeting_21854, info.getIntExtra("titleRes", 0));
    }

    @Test
    public void aTapOpensAGroupsChatOrTheChatWithAContact() throws Exception {
        messenger().addBuddy("me@chat", "本人", null, null, true);
        buddy("pan@chat", "潘律师");
        messenger().addGroup("pan@conference", "潘案组");
        messenger().addMessage("pan@chat", "pan@chat", ZoomMessage.KIND_TEXT, "明天见", 1_000L);
        // The notification and the received message exist before the page opens, so the single
        // notification counted next is the one that opening the contact's chat must clear.
        notifyOfMessages();
        PTApp.getInstance().getIMHelper().receiveMessage("pan@chat");
        messenger().addSession("pan@conference");
        GroupCreateFragment chats = open();
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        // Row 0 is the group and starts MMChatActivity from the application with the group jid as
        // sessionId; row 1 is the contact and opens a SimpleActivity holding IMChatFragment
        // instead.
        chats.chatsListView.performItemClick(null, 0, 0);
        Intent group = shadowOf(app).getNextStartedActivity();
        assertEquals(MMChatActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("pan@conference", group.getStringExtra("sessionId"));

        chats.chatsListView.performItemClick(null, 1, 1);
        SimpleActivity chatPage = nextScreen(app, SimpleActivity.class).get();
        IMChatFragment chat = (IMChatFragment) chatPage.v0();
        assertEquals("潘律师", chat.chatView.titleText.getText().toString());
        // Each line is the sender's name, a colon, a space and the body.
        assertEquals("潘律师: 明天见", chat.chatView.a_5.lines.get(0));
        // Opening the chat cancels the message notification and sets the session's unread count to
        // zero.
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertEquals(0, PTApp.getInstance().getIMHelper().getSessionBySessionName("pan@chat").getUnreadMessageCount());

        // The chat's call button works only while no call runs.
        assertTrue(chat.chatView.callButton.isEnabled());
        ConfMgr.getInstance().startConference(812345678L, "本人", true);
        // idleMain lets the chat view react to the conference starting, and later ending, before
        // the button state is checked.
        idleMain();
        assertFalse(chat.chatView.callButton.isEnabled());
        ConfMgr.getInstance().leaveConference();
        idleMain();
        assertTrue(chat.chatView.callButton.isEnabled());
    }

    /** The chat with the first conversation's contact, opened from the chats list. */
    private ActivityController<SimpleActivity> openFirstChat() throws Exception {
        // The chat is started from the application, so nextScreen looks for it there.
        open().chatsListView.performItemClick(null, 0, 0);
        return nextScreen(app, SimpleActivity.class);
    }

    @Test
    public void aReplyArrivingWhileTheChatWithAContactIsOpenShowsInIt() throws Exception {
        buddy("yu@chat", "于律师");
        messenger().addMessage("yu@chat", "yu@chat", ZoomMessage.KIND_TEXT, "在吗", 1_000L);
        buddy("qi@chat", "齐律师");
        messenger().addMessage("qi@chat", "qi@chat", ZoomMessage.KIND_TEXT, "早", 500L);
        ActivityController<SimpleActivity> chatPage = openFirstChat();
        IMChatFragment chat = (IMChatFragment) chatPage.get().v0();
        // The message stamped 2000 arrives before the one stamped 1500, yet the expected lines put
        // 1500 first, so the chat orders lines by timestamp and not by arrival.
        messenger().addMessage("yu@chat", "yu@chat", ZoomMessage.KIND_TEXT, "已入会", 2_000L);
        messenger().addMessage("yu@chat", "yu@chat", ZoomMessage.KIND_TEXT, "迟到", 1_500L);
        idle();
        assertEquals(Arrays.asList("于律师: 在吗", "于律师: 迟到", "于律师: 已入会"), chat.chatView.a_5.lines);
        // A reply while the chat is away (behind a call) is unread: back, its notification goes.
        chatPage.pause().stop();
        messenger().addMessage("yu@chat", "yu@chat", ZoomMessage.KIND_TEXT, "散会", 3_000L);
        idle();
        // Posted after the reply but before the chat comes back, so a count of zero after resume
        // shows that returning to the chat cancels it.
        NotificationManager shade = notifyOfMessages();
        chatPage.restart().resume();
        assertEquals(0, shadowOf(shade).size());
        // Read here, they are read in the messenger's chat too (no New messages line).
        assertFalse(messenger().getSessionById("yu@chat").getMessages().stream().anyMatch(m -> m.unread));
        // The contact removed, the chat with them closes, as the messenger's does.
        messenger().removeBuddy("yu@chat");
        // Removing the buddy finishes the chat activity at once, without an idle.
        assertTrue(chatPage.get().isFinishing());
        chatPage.pause().stop().destroy();
    }

    @Test
    public void aReplyArrivingAtTheEndOfALongChatWithAContactComesIntoSight() throws Exception {
        buddy("he@chat", "何律师");
        // Forty messages with bodies 0 to 39 and timestamps 1000 to 1039; the reply stamped 5000
        // becomes the 41st line, at position 40.
        for (int i = 0; i < 40; i++) messenger().addMessage("he@chat", "he@chat", ZoomMessage.KIND_TEXT, "第" + i + "条", 1_000L + i);
        ActivityController<SimpleActivity> chatPage = openFirstChat();
        IMChatView.MessageList list = ((IMChatFragment) chatPage.get().v0()).chatView.a_5;
        // One second of idle lets the long list settle before the reply arrives.
        idleFor(java.time.Duration.ofSeconds(1));
        messenger().addMessage("he@chat", "he@chat", ZoomMessage.KIND_TEXT, "已到庭", 5_000L);
        idle();
        assertEquals(40, list.getLastVisiblePosition());
        chatPage.pause().stop().destroy();
    }

    @Test
    public void aContactRenamedWhileTheirChatIsOpenShowsTheNewName() throws Exception {
        buddy("lin@chat", "林律师");
        messenger().addMessage("lin@chat", "lin@chat", ZoomMessage.KIND_TEXT, "收到", 1_000L);
        ActivityController<SimpleActivity> chatPage = openFirstChat();
        IMChatFragment chat = (IMChatFragment) chatPage.get().v0();
        buddy("lin@chat", "林主任");
        // The rename shows only after pause and resume, and then applies to the title and to lines
        // already shown.
        chatPage.pause().resume();
        assertEquals("林主任", chat.chatView.titleText.getText().toString());
        assertEquals(Arrays.asList("林主任: 收到"), chat.chatView.a_5.lines);
        chatPage.pause().stop().destroy();
    }

    @Test
    public void aTextTypedInTheChatWithAContactIsSentAndListed() throws Exception {
        // The user's entry has an empty name, and the sent line is labelled 本人@x, the third value
        // given here.
        messenger().addBuddy("me@chat", "", "本人@x", null, true);
        buddy("xu@chat", "许律师");
        messenger().addSession("xu@chat");
        ActivityController<SimpleActivity> chatPage = openFirstChat();
        IMChatFragment chat = (IMChatFragment) chatPage.get().v0();
        // The text, with spaces around it, survives recreate into the new fragment; sending trims
        // it, and the list, the messenger's session and the emptied input all show the trimmed
        // body.
        chat.chatView.inputEdit.setText(" 明早九点调解 ");
        chat = (IMChatFragment) chatPage.recreate().get().v0();
        chat.chatView.sendButton.performClick();
        assertEquals(Arrays.asList("本人@x: 明早九点调解"), chat.chatView.a_5.lines);
        assertEquals("", chat.chatView.inputEdit.getText().toString());
        assertEquals("明早九点调解", messenger().getSessionById("xu@chat").getMessages().get(0).getBody());
        chatPage.pause().stop().destroy();
    }

    @Test
    public void theCallButtonOfTheChatWithAContactCallsThem() throws Exception {
        buddy("gu@chat", "顾律师");
        messenger().addSession("gu@chat");
        ActivityController<SimpleActivity> chatPage = openFirstChat();
        IMChatFragment chat = (IMChatFragment) chatPage.get().v0();
        chat.chatView.callButton.performClick();
        idle();
        // The status read back is 1 with the contact's jid as target, and the button stays off
        // until endCall.
        assertEquals(1, PTApp.getInstance().getCallStatus());
        assertEquals("gu@chat", PTApp.getInstance().getCallTarget());
        assertFalse(chat.chatView.callButton.isEnabled());
        PTApp.getInstance().endCall();
        chatPage.pause().stop().destroy();

        // The recent calls list it as a video call made to the contact.
        View row = RecentCallsTest.openRecentCalls().primaryListView.getChildAt(0);
        assertEquals("顾律师", ((TextView) row.findViewById(R.id.txtBuddyName)).getText().toString());
        assertEquals(app.getString(R.string.zm_hint_call_zoom_video_14480),
                ((TextView) row.findViewById(R.id.txtCallNo)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgOutCall).getVisibility());
    }

    @Test
    public void aChatStartedWhileTheListWasAwayShowsOnReturnAndEachRowOpensItsOwnChat() throws Exception {
        buddy("shi@chat", "石律师");
        buddy("lu@chat", "陆律师");
        messenger().addGroup("shi@conference", "石案组");
        messenger().addSession("shi@conference");
        messenger().addSession("lu@chat");
        GroupCreateFragment chats = open();
        int before = chats.chatsListView.getCount();
        // The session is added, and idle is run, while the list is paused, so it can appear only
        // through the refresh on resume.
        controller.pause();
        messenger().addSession("shi@chat");
        idle();
        controller.resume();
        assertEquals(before + 1, chats.chatsListView.getCount());

        messenger().removeBuddy("lu@chat");
        // After the lu buddy is removed and m is called, row 1 must still open the shi group's
        // session, so a tap still reaches the row's own session.
        chats.chatsListView.m();
        chats.chatsListView.performItemClick(null, 1, 1);
        assertEquals("shi@conference", shadowOf(app).getNextStartedActivity().getStringExtra("sessionId"));
    }

    @Test
    public void aGroupMadeAfterAnotherWasDisbandedOpensWithoutItsMessages() throws Exception {
        buddy("he@chat", "何律师");
        GroupCreateFragment chats = open();
        pickMembers(chats, "何旧组", "he@chat");
        idle();
        String old = shadowOf(page).getNextStartedActivity().getStringExtra("sessionId");
        // The old group gets a message and a slash command before it is disbanded; the new group
        // with the same member must start with neither.
        messenger().addMessage(old, "he@chat", ZoomMessage.KIND_TEXT, "旧组的话", 1000L);
        messenger().setSlashCommands(old, List.of("/旧"));
        messenger().disbandGroup(old);
        idle();
        pickMembers(chats, "何新组", "he@chat");
        idle();
        Intent made = shadowOf(page).getNextStartedActivity();
        ActivityController<MMChatActivity> chat = Robolectric.buildActivity(MMChatActivity.class, made).setup();
        // No items in the message list, and no command popup after showCommands(true), show that
        // nothing carried over from the disbanded group.
        assertEquals(0, chat.get().v0().messageListView.b.getItemCount());
        chat.get().v0().showCommands(true);
        assertNull(chat.get().v0().commandPopup);
        chat.pause().stop().destroy();
    }
}
