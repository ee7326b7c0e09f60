/*
 * Exercises the contacts list and group pages against the shared ZoomMessenger from PTApp. Each
 * test adds buddies or groups, opens a page in a SimpleActivity, then changes the messenger and
 * checks what the page shows, toasts or starts. open() keeps the controller and page of the last
 * page opened, so tests can pause, recreate or inspect it. Arguments go in a Bundle, where
 * sessionId names a contact or a group.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** The contacts tab's search and group results, and a contact's conversation made into a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest extends AppTestBase {

    private ActivityController<SimpleActivity> controller;
    private SimpleActivity page;

    private static ZoomMessenger messenger() {
        return PTApp.getInstance().getZoomMessenger();
    }

    private Object open(Class<?> fragment, Bundle args) throws Exception {
        controller = openPage(fragment, args);
        page = controller.get();
        return page.v0();
    }

    private static ZoomBuddy buddy(String jid, String name) {
        // Only the JID and name are given; the other details stay null and the flag stays false.
        return messenger().addBuddy(jid, name, null, null, false);
    }

    private GroupMembersFragment openContacts() throws Exception {
        return (GroupMembersFragment) open(GroupMembersFragment.class, null);
    }

    /** The page of the conversation (a contact's or a group's). */
    private GroupActionFragment openGroupInfo(String sessionId) throws Exception {
        Bundle args = new Bundle();
        // Takes a contact's JID or a group ID; the page is opened the same way for either.
        args.putString("sessionId", sessionId);
        return (GroupActionFragment) open(GroupActionFragment.class, args);
    }

    @Test
    public void contactsTheGroupRefusedAreToldByName() throws Exception {
        buddy("xu@chat", "徐律师");
        buddy("he2@chat", "贺律师");
        // The blocked contact and an unknown JID are refused when added to the group.
        messenger().blockUserBlockUsers(Arrays.asList("he2@chat"));
        messenger().addGroup("xu@conference", "徐案组");
        open(GroupMembersFragment.class, null);
        messenger().addBuddyToGroup("xu@conference", Arrays.asList("xu@chat", "he2@chat", "nobody@chat"));
        idle();
        // The toast names the refused buddy by display name and the unknown one by its JID,
        // comma-joined, and leaves out the contact that was accepted.
        assertEquals(app.getString(R.string.zm_mm_msg_add_buddies_not_allowed_59554, "贺律师,nobody@chat"), ShadowToast.getTextOfLatestToast());
        // Undoes the block on the shared messenger.
        messenger().blockUserUnBlockUsers(Arrays.asList("he2@chat"));
    }

    @Test
    public void whatIsTypedAfterTheSearchTookTheFocusFiltersTheContacts() throws Exception {
        buddy("lian@chat", "连律师");
        GroupMembersFragment contacts = openContacts();
        // Focus comes first and typing second, with 600 ms of looper time after each, so work
        // delayed by either one runs before the check.
        contacts.searchEdit.requestFocus();
        idleFor(Duration.ofMillis(600));
        contacts.searchEdit.setText("连");
        idleFor(Duration.ofMillis(600));
        // The list's n field holds the filter text that was applied.
        assertEquals("连", contacts.listView.n);
    }

    @Test
    public void aContactsConversationBecomesAGroupWhoseChatOpens() throws Exception {
        buddy("fang@chat", "方律师");
        GroupActionFragment info = openGroupInfo("fang@chat");
        info.makeGroupButton.performClick();
        // Pending transactions run without idling, so the waiting dialog is seen before the group
        // creation finishes; idle() then completes it, which dismisses the dialog and closes the
        // page.
        page.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("GroupActionWaitingDialog"));
        idle();
        assertNull(page.getSupportFragmentManager().findFragmentByTag("GroupActionWaitingDialog"));
        assertTrue(page.isFinishing());
        // The chat is started through the application, so it is read from the application's
        // shadow.
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MMChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void aGroupMadeAfterAnotherGroupsChangeIsStillNamedAfterTheContact() throws Exception {
        buddy("tao@chat", "陶律师");
        messenger().addGroup("tao@conference", "陶案组");
        GroupActionFragment info = openGroupInfo("tao@chat");
        // Another group changes while this contact's page is showing.
        messenger().addBuddyToGroup("tao@conference", Arrays.asList("tao@chat"));
        idle();
        info.makeGroupButton.performClick();
        idle();
        Intent chat = shadowOf(app).getNextStartedActivity();
        // The new group's id comes from the sessionId extra of the chat that was started.
        assertEquals(app.getString(R.string.zm_msg_group_with_w12, "陶律师"),
                messenger().getGroupById(chat.getStringExtra("sessionId")).getGroupName());
    }

    @Test
    public void aGroupLeftWithTheUserAloneShowsOneMember() throws Exception {
        // The user's own entry is added before the group is made, so removing the only other
        // member leaves one.
        messenger().addBuddy("me@chat", "本人", "me@example.com", null, true);
        buddy("su@chat", "苏律师");
        messenger().makeGroup(Arrays.asList("su@chat"), "苏案组");
        idle();
        // The newest group is taken as the last one in the messenger.
        String groupId = messenger().getGroupAt(messenger().getGroupCount() - 1).getGroupID();
        GroupActionFragment info = openGroupInfo(groupId);
        messenger().removeBuddyFromGroup(groupId, Arrays.asList("su@chat"));
        idle();
        // With one member left, the name uses the singular form.
        assertEquals("苏案组 (1 member)", info.nameText.getText().toString());
    }

    @Test
    public void aGroupDisbandedWhileItsPageShowsClosesThePage() throws Exception {
        messenger().addGroup("fan@conference", "范案组");
        openGroupInfo("fan@conference");
        messenger().disbandGroup("fan@conference");
        idle();
        assertTrue(page.isFinishing());
        // Away, then turned.
        messenger().addGroup("fan2@conference", "范案二组");
        openGroupInfo("fan2@conference");
        // Paused and stopped, the page misses the disband while it happens; once recreated it must
        // notice and finish.
        controller.pause().stop();
        messenger().disbandGroup("fan2@conference");
        assertTrue(controller.recreate().get().isFinishing());
    }

    @Test
    public void anotherGroupsChangeIsShownOnTheConversationsPage() throws Exception {
        buddy("lu@chat", "陆律师");
        messenger().addGroup("lu@conference", "陆案组");
        GroupActionFragment info = openGroupInfo("lu@chat");
        // The count before the change drives the expected text; for example 2 members before gives
        // the quantity string for 3.
        int before = messenger().getGroupById("lu@conference").getBuddyCount();
        messenger().addBuddyToGroup("lu@conference", Arrays.asList("lu@chat"));
        idle();
        assertEquals(app.getResources().getQuantityString(R.plurals.zm_msg_group_members_w12, before + 1, "陆案组", before + 1), info.nameText.getText().toString());
        // A group made elsewhere (the meeting's Make group) neither closes the page nor opens that chat.
        messenger().makeGroup(Arrays.asList("lu@chat"), "陆案二组");
        idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void aContactRemovedFromItsCardOverTheContactsLeavesTheList() throws Exception {
        buddy("ou@chat", "欧律师");
        GroupMembersFragment contacts = openContacts();
        // The contact must be listed before the card removes it.
        assertTrue(contacts.listView.adapter.indexOfBuddy("ou@chat") >= 0);
        // The directory's long press shows the contact's card and its menu over the page.
        IMAddrBookFragment card = new IMAddrBookFragment();
        Bundle args = new Bundle();
        args.putSerializable("contact", com.belrozo.videobox.view.IMAddrBookItem.e(messenger().getBuddyWithJID("ou@chat")));
        card.setArguments(args);
        card.show(page.getSupportFragmentManager(), IMAddrBookFragment.class.getName());
        // Running the pending transactions shows the card before its actions are opened.
        page.getSupportFragmentManager().executePendingTransactions();
        card.showContactActions();
        // The item at position 1 is chosen, and the dialog's positive button confirms it; the
        // contact must then be gone from the messenger, and -1 means the list no longer holds it.
        latestList().performItemClick(null, 1, 1);
        ((app.ui.dialog2.AlertDialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog()).positiveButton.performClick();
        idle();
        assertNull(messenger().getBuddyWithJID("ou@chat"));
        assertEquals(-1, contacts.listView.adapter.indexOfBuddy("ou@chat"));
    }
}
