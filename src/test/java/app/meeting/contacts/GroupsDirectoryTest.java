/*
 * Drives the chat groups directory under Robolectric: each test puts contacts and groups into the
 * messenger taken from PTApp, opens the directory through the home's groups menu item, and checks
 * the adapter's items, the rows' views, the call menu and the members grid. Changes made to the
 * messenger while the directory or a members page is shown are checked afterwards, often after
 * idleMain, so the screens must follow those changes without being reopened. setUp builds a fresh
 * home before each test, and some tests build their own controller and store its activity in the
 * activity field so that the helpers act on that instance.
 */
package app.meeting.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMContactsGroupListView;

import com.alririx.lawyerapp.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The chat groups directory: starred, private and public sections, and a call with a group's members. */
@RunWith(RobolectricTestRunner.class)
public class GroupsDirectoryTest extends AppTestBase {

    private IMActivity activity;
    private ZoomMessenger messenger;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so the menu click in
        // openGroups lands on a live screen.
        activity = Robolectric.buildActivity(IMActivity.class).setup().get();
        // Tests and the screens share this one messenger, so groups added here are what the
        // directory lists.
        messenger = PTApp.getInstance().getZoomMessenger();
    }

    /** The groups directory of the SDK's signed-in screen. */
    private MMContactsGroupListView openGroups() {
        shadowOf(activity).clickMenuItem(R.id.imGroups);
        return contentOf(activity);
    }

    /** The row of the first group, below the headers. */
    private static int firstGroupRow(MMContactsGroupListView groupsView) {
        int row = 0;
        // Header rows come before the first group, so the loop walks past them. It expects at
        // least one group row and has no other stop.
        while (!(groupsView.adapter.getItem(row) instanceof DirectoryDataSource)) {
            row++;
        }
        return row;
    }

    /** The contacts 赵律师 (zhao@chat) and 钱调解员 (qian@chat). */
    private void twoContacts() {
        messenger.addBuddy("zhao@chat", "赵律师", null, null, false);
        messenger.addBuddy("qian@chat", "钱调解员", null, null, false);
    }

    /**
     * Builds a group straight in the messenger with a set member count and kind. A public group
     * gets a description and a private one gets null, and the returned source is built from that
     * group.
     */
    private DirectoryDataSource group(String jid, String name, int members, boolean isPublic) {
        ZoomGroup group = messenger.addGroup(jid, name);
        group.buddyCount = members;
        group.publicRoom = isPublic;
        group.groupDesc = isPublic ? "Open to all lawyers" : null;
        return DirectoryDataSource.fromGroup(group);
    }

    @Test
    public void theGroupsStayShownWhenThePhoneTurns() {
        ActivityController<IMActivity> controller = Robolectric.buildActivity(IMActivity.class).setup();
        // Tab 2 is chosen before the groups page opens so that, after the turn, the back press can
        // show that the home went back to this tab and not to tab 0.
        controller.get().pager.setCurrentItem(2, false);
        shadowOf(controller.get()).clickMenuItem(R.id.imGroups);
        controller.recreate();
        assertTrue(contentOf(controller.get()) instanceof MMContactsGroupListView);
        // Back, the home shows the tab chosen, its pages made once (the meetings list and three tabs).
        controller.get().onBackPressed();
        idleMain();
        assertEquals(2, controller.get().pager.getCurrentItem());
        assertEquals(4, controller.get().getSupportFragmentManager().getFragments().size());
        // The controller's activity is separate from the one setUp built, so it is torn down here.
        controller.pause().stop().destroy();
    }

    @Test
    public void groupsAreListedUnderStarredPrivateAndPublicHeaders() {
        group("g1", "Mediation team", 3, false);
        group("g4", "Arbitration", 2, false);
        group("g2", "Bar association", 10, true);
        group("g3", "New group", 0, false);
        // Starring g2 puts it in the Starred section as well as under its public header, which is
        // why four listed groups give seven items.
        messenger.starSessionSetStar("g2", true);
        MMContactsGroupListView groupsView = openGroups();
        ContactsListAdapter adapter = groupsView.adapter;

        List<Object> items = adapter.items;
        // Seven items: Starred header, g2, Private groups (2), Arbitration, Mediation team, Public
        // groups (1), g2 again. g3 is left out because its count is 0.
        assertEquals(7, items.size());
        assertEquals("Starred", ((ContactsListAdapter.SectionHeader) items.get(0)).title);
        // Only the Starred header is a SectionHeader object. The other headers are plain strings
        // with their counts built in.
        assertEquals("Private groups (2)", items.get(2));
        // Arbitration sits at index 3 although g1 was added first, so the private rows are ordered
        // by name and not by the order they were added.
        assertEquals("Arbitration", ((DirectoryDataSource) items.get(3)).name);
        assertEquals("Public groups (1)", items.get(5));
        // The empty group is not listed until its members are synced from the service.
        assertEquals(Arrays.asList("g3"), PTApp.getInstance().getGroupMemberSynchronizer().getSyncRequests());

        // Row 6 is the public g2. The description label adds a prefix to groupDesc.
        TextView description = adapter.getView(6, null, groupsView).findViewById(R.id.txtGroupdes);
        assertEquals("Description: Open to all lawyers", description.getText().toString());
        // A group row is reused for the next group row, and a header row gets its own view.
        android.view.View row = adapter.getView(3, null, groupsView);
        // Passing the row back as convertView for another group row returns the same view, so
        // group rows get recycled.
        assertEquals(row, adapter.getView(6, row, groupsView));
        // Given a group row as convertView, a header position still builds a header view with its
        // own label.
        TextView header = adapter.getView(2, row, groupsView).findViewById(R.id.txtHeaderLabel);
        assertEquals("Private groups (2)", header.getText().toString());
    }

    @Test
    public void aGroupWhoseMembersWereNotOnThePhoneIsListedOnceTheServiceSendsThem() {
        // The last argument is true here and false for the other contacts in this file.
        messenger.addBuddy("me@chat", "本人", null, null, true);
        messenger.addBuddy("sun@chat", "孙律师", null, null, false);
        group("g3", "New group", 0, false);
        // The group's member list gets a member although its stored count stays 0. This is what
        // leads the directory to ask for a sync.
        messenger.getGroupById("g3").members.add("sun@chat");
        MMContactsGroupListView groupsView = openGroups();
        idleMain();
        DirectoryDataSource listed = null;
        for (Object item : groupsView.adapter.items) {
            // Keeps the last group source in the list, which here is the only one.
            listed = item instanceof DirectoryDataSource ? (DirectoryDataSource) item : listed;
        }
        // Comparing through the null check makes a missing group fail this assertion instead of
        // throwing.
        assertEquals("New group", listed == null ? null : listed.name);
        // The count of 2 comes from the members after the sync, not from the stored 0.
        assertEquals(2, listed.memberCount);
    }

    @Test
    public void aGroupMadeWhileTheDirectoryIsShownIsListed() {
        messenger.addBuddy("sun@chat", "孙律师", null, null, false);
        MMContactsGroupListView groupsView = openGroups();
        messenger.makeGroup(Arrays.asList("sun@chat"), "Appeal team");
        idleMain();
        boolean listed = false;
        for (Object item : groupsView.adapter.items) {
            // |= keeps the flag set once any item matches, so the loop needs no break.
            listed |= item instanceof DirectoryDataSource && "Appeal team".equals(((DirectoryDataSource) item).name);
        }
        assertTrue(listed);
    }

    @Test
    public void aGroupGivenAMemberWhileTheDirectoryIsShownShowsItsNewCount() {
        messenger.addBuddy("sun@chat", "孙律师", null, null, false);
        group("g1", "Mediation team", 3, false);
        MMContactsGroupListView groupsView = openGroups();
        messenger.addBuddyToGroup("g1", Arrays.asList("sun@chat"));
        idleMain();
        // With no starred groups, the Private groups header is item 0 and g1 is item 1. Its count
        // goes from 3 to 4 with the added member.
        assertEquals(4, ((DirectoryDataSource) groupsView.adapter.items.get(1)).memberCount);
    }

    @Test
    public void aVideoCallStartsWithTheGroupAndASecondCallIsRefused() {
        group("g1", "Mediation team", 3, false);
        MMContactsGroupListView groupsView = openGroups();
        int row = firstGroupRow(groupsView);

        longClick(groupsView, row);
        // Menu entry 1 starts the video call for the group, and the status and target below show
        // it was placed.
        pick(groupsView.menu, 1);
        assertEquals(1, PTApp.getInstance().getCallStatus());
        assertEquals("g1", PTApp.getInstance().getCallTarget());
        assertNull(ShadowToast.getLatestToast());

        longClick(groupsView, row);
        // Entry 0 while the first call holds leaves the status unchanged and shows the
        // in-another-meeting toast.
        pick(groupsView.menu, 0);
        assertEquals(1, PTApp.getInstance().getCallStatus());
        assertEquals(activity.getString(R.string.zm_msg_cannot_start_call_while_in_another_meeting), ShadowToast.getTextOfLatestToast());

        // The call's meeting left, the group can be called again.
        ConfMgr.getInstance().startConference(812345678L, "调解员", true);
        // Joining and then leaving a meeting must clear the block, so entry 0 then goes through.
        ConfMgr.getInstance().leaveConference();
        longClick(groupsView, row);
        pick(groupsView.menu, 0);
        assertEquals(1, PTApp.getInstance().getCallStatus());
    }

    @Test
    public void aGroupShowsItsMembersAndItsAddCellAddsPickedContacts() {
        twoContacts();
        messenger.makeGroup(Arrays.asList("zhao@chat"), "Mediation team");
        MMContactsGroupListView groupsView = openGroups();
        int row = firstGroupRow(groupsView);
        // A click on the group row opens its members grid on the same activity.
        groupsView.performItemClick(null, row, row);
        BuddyGridAdapter members = activity.membersGrid.a_5;
        // One member plus two cells: the add cell at position 1 and the remove cell at position 2.
        assertEquals(1 + 2, members.getCount());
        assertEquals("赵律师", ((TextView) members.getView(0, null, activity.membersGrid)).getText().toString());

        members.getView(1, null, activity.membersGrid).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        MMSelectContactsActivity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, pick.intent).setup().get();
        // Of the two contacts, only the one not in the group is offered, so checking position 0
        // picks it.
        assertEquals(1, picker.listView.getCount());
        picker.listView.setItemChecked(0, true);
        picker.okButton.performClick();
        // The picker's result is handed back to the home by hand, as if the picker had finished.
        shadowOf(activity).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The adapter is read again after the result, not reused from before.
        members = activity.membersGrid.a_5;
        assertEquals(2, members.buddies.size());
        assertEquals("钱调解员", members.buddies.get(1).getScreenName());

        // The remove cell puts the grid in remove mode: the members and the add cell, which leaves it.
        members.getView(3, null, activity.membersGrid).performClick();
        // Remove mode shows the two members and one cell, so the count drops from 4 to 3.
        assertEquals(3, members.getCount());
        members.getView(2, null, activity.membersGrid).performClick();
        // A click on the cell leaves remove mode and gives back both cells without opening the
        // picker, which the null below confirms.
        assertEquals(4, members.getCount());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aGroupAtItsMaximumTakesNoMoreMembers() {
        twoContacts();
        // The stored count starts at the maximum, so any addition would go over it.
        group("g1", "Full team", PTApp.getInstance().getMaxChatGroupBuddyNumber(), false);
        // zhao is the only listed member, so the picker offers only the other contact at position
        // 0.
        messenger.getGroupById("g1").members.add("zhao@chat");
        ShadowActivity.IntentForResult pick = addToFirstGroup();
        MMSelectContactsActivity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, pick.intent).setup().get();
        picker.listView.setItemChecked(0, true);
        picker.okButton.performClick();
        shadowOf(activity).callOnActivityResult(pick.requestCode, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleMain();
        // The grid still shows one member, and the count stays at the maximum, so the refused
        // contact was not added anywhere.
        assertEquals(1, activity.membersGrid.a_5.buddies.size());
        assertEquals(PTApp.getInstance().getMaxChatGroupBuddyNumber(), messenger.getGroupById("g1").getBuddyCount());
        // The refused contact is told, as the contacts tab (not made here) tells it.
        assertEquals(app.getString(R.string.zm_mm_msg_add_buddies_not_allowed_59554, "钱调解员"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMemberTappedInRemoveModeLeavesTheGroup() {
        twoContacts();
        messenger.makeGroup(Arrays.asList("zhao@chat", "qian@chat"), "Mediation team");
        ActivityController<IMActivity> home = Robolectric.buildActivity(IMActivity.class).setup();
        activity = home.get();
        MMContactsGroupListView groupsView = openGroups();
        int row = firstGroupRow(groupsView);
        // The group's id is read before the turn, because the group is looked up by it afterwards.
        String groupJid = ((DirectoryDataSource) groupsView.adapter.getItem(row)).groupJid;
        groupsView.performItemClick(null, row, row);
        // Position 3 is the remove cell with two members, so the grid goes into remove mode before
        // the recreate.
        activity.membersGrid.a_5.getView(3, null, activity.membersGrid).performClick();
        // Still in remove mode after a turn.
        activity = home.recreate().get();
        BuddyGridAdapter members = activity.membersGrid.a_5;
        // In remove mode, a tap on member 0 takes that member out of the group instead of opening
        // anything.
        members.getView(0, null, activity.membersGrid).performClick();
        idleMain();
        // Only the second member is left in the messenger's group, in its place.
        assertEquals(Arrays.asList("qian@chat"), messenger.getGroupById(groupJid).members);
        assertEquals(1, members.buddies.size());
        assertEquals("钱调解员", ((TextView) members.getView(0, null, activity.membersGrid)).getText().toString());
    }

    @Test
    public void aMemberRemovedOrRenamedElsewhereFollowsOnTheMembersShown() {
        twoContacts();
        messenger.makeGroup(Arrays.asList("zhao@chat", "qian@chat"), "Mediation team");
        // Only opens the group's members page; the returned pick is not used.
        addToFirstGroup();
        messenger.removeBuddyFromGroup(messenger.getGroupAt(0).getGroupID(), Arrays.asList("qian@chat"));
        // addBuddy with a jid already present gives that contact a new screen name.
        messenger.addBuddy("zhao@chat", "赵主任", null, null, false);
        idleMain();
        // The grid drops the member removed in the messenger and shows the remaining member under
        // the new name, without being reopened.
        assertEquals(1, activity.membersGrid.a_5.buddies.size());
        assertEquals("赵主任", ((TextView) activity.membersGrid.a_5.getView(0, null, activity.membersGrid)).getText().toString());
    }

    @Test
    public void aMemberRemovedElsewhereLowersTheCountOfTheGroupsShown() {
        twoContacts();
        messenger.makeGroup(Arrays.asList("zhao@chat", "qian@chat"), "Mediation team");
        MMContactsGroupListView groupsView = openGroups();
        idleMain();
        // The removal is made in the messenger after the directory is shown, so the row's count
        // must go from 2 to 1 by itself.
        messenger.removeBuddyFromGroup(messenger.getGroupAt(0).getGroupID(), Arrays.asList("qian@chat"));
        idleMain();
        assertEquals(1, ((DirectoryDataSource) groupsView.adapter.getItem(firstGroupRow(groupsView))).memberCount);
    }

    @Test
    public void aDisbandedGroupLeavesTheList() {
        group("g1", "Mediation team", 3, false);
        group("g2", "Bar association", 4, false);
        MMContactsGroupListView groupsView = openGroups();
        messenger.disbandGroup("g1");
        // indexOfGroup returns -1 once the disbanded group is out of the adapter.
        assertEquals(-1, groupsView.adapter.indexOfGroup("g1"));
        // Only g2 is left, so the header's count becomes 1 and, with nothing starred, it is item
        // 0.
        assertEquals("Private groups (1)", groupsView.adapter.items.get(0));
    }

    @Test
    public void aGroupDisbandedWhileItsCallMenuIsOpenTakesTheMenuAway() {
        group("g1", "Mediation team", 3, false);
        MMContactsGroupListView groupsView = openGroups();
        int row = firstGroupRow(groupsView);
        longClick(groupsView, row);
        // A long press on a group row shows the call menu that the tests above pick from.
        assertTrue(groupsView.menu.isShowing());
        messenger.disbandGroup("g1");
        // No call can be started from the menu with a group that is gone.
        assertFalse(groupsView.menu.isShowing());
    }

    @Test
    public void aGroupDisbandedWhileItsMembersShowGivesTheGroupsBack() {
        messenger.addBuddy("zhao@chat", "赵律师", null, null, false);
        messenger.makeGroup(Arrays.asList("zhao@chat"), "Mediation team");
        MMContactsGroupListView groupsView = openGroups();
        int row = firstGroupRow(groupsView);
        String groupJid = ((DirectoryDataSource) groupsView.adapter.getItem(row)).groupJid;
        // This opens the members page of the group that is disbanded next.
        groupsView.performItemClick(null, row, row);
        messenger.disbandGroup(groupJid);
        // No members of a group that is gone are offered for adding or removing.
        android.view.View shown = contentOf(activity);
        assertTrue(shown instanceof MMContactsGroupListView);
        assertEquals(-1, ((MMContactsGroupListView) shown).adapter.indexOfGroup(groupJid));
    }

    private static void longClick(MMContactsGroupListView list, int position) {
        // The listener is called directly, with no view and the position as the id, so no touch
        // handling is involved.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /** The first group's members page: its add cell asks the contact picker. */
    private ShadowActivity.IntentForResult addToFirstGroup() {
        MMContactsGroupListView groupsView = openGroups();
        int row = firstGroupRow(groupsView);
        groupsView.performItemClick(null, row, row);
        // With a one-member group, position 1 is the add cell, right after the member.
        activity.membersGrid.a_5.getView(1, null, activity.membersGrid).performClick();
        // Robolectric hands out each started-for-result intent only once, so the caller must use
        // this return value.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void contactsPickedForAGroupAreAddedThoughTheHomeWasMadeAgain() {
        messenger.addBuddy("zhu@chat", "朱律师", null, null, false);
        messenger.addBuddy("he@chat", "何律师", null, null, false);
        messenger.makeGroup(Arrays.asList("zhu@chat"), "Appeal team");
        ActivityController<IMActivity> home = Robolectric.buildActivity(IMActivity.class).setup();
        activity = home.get();
        ShadowActivity.IntentForResult pick = addToFirstGroup();
        MMSelectContactsActivity picker = Robolectric.buildActivity(MMSelectContactsActivity.class, pick.intent).setup().get();
        int he = 0;
        // The picker's order is not assumed, so the loop looks for he@chat by its jid. It expects
        // that contact to be listed.
        while (!"he@chat".equals(((ContactItem) picker.adapter.getItem(he)).jid)) {
            he++;
        }
        picker.listView.setItemChecked(he, true);
        picker.okButton.performClick();
        // The home is recreated after the pick, so the result reaches a new activity instance.
        activity = home.recreate().get();
        // receiveResult matches the result to the request by its intent, on the recreated home.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The new contact is added after the existing member, in the last group.
        assertEquals(Arrays.asList("zhu@chat", "he@chat"), messenger.getGroupAt(messenger.getGroupCount() - 1).members);
    }

    /**
     * A narrow portrait screen and native graphics give real text measuring, so a long name has to
     * compete with the count for width.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongGroupNameLeavesItsMemberCountWhole() {
        group("g1", "幸福小区三栋二单元漏水纠纷调解群", 12, false);
        MMContactsGroupListView groupsView = openGroups();
        idleMain();
        TextView count = groupsView.getChildAt(firstGroupRow(groupsView)).findViewById(R.id.txtMemberNo);
        assertEquals("(12)", count.getText().toString());
        // The count fits on one line, which means the name gives up room instead of the count
        // wrapping.
        assertEquals(1, count.getLayout().getLineCount());
    }
}
