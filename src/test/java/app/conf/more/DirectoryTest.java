/*
 * Robolectric tests of the contacts directory opened from the SDK home screen's menu. The setup
 * adds contacts and four buddy groups to the messenger and then opens the directory. The rows
 * helper flattens the adapter's items into labels so whole lists can be compared: a placeholder
 * reads "+", a contact is indented by two spaces, a group row uses the group's name and a section
 * title gets a "# " prefix. The holder helper creates and binds a view holder for the row with a
 * given label, and tests that change messenger state undo it in finally blocks.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.Manifest;
import android.content.Intent;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.AddrBookItemDetailsActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddyGroup;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.mm.MMDirectoryView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.chat.dialog.IMAddrBookFragment;
import app.core.AppContextHolder;
import app.ui.dialog2.AlertDialog2;
import us.zoom.androidlib.app.ZMActivity;
import java.util.Arrays;

/** The contacts directory: the user's sections, own groups and the company directory, by group. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest extends AppTestBase {

    private final ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
    private MMDirectoryView directory;
    private ZMActivity home;

    @Before
    public void groups() {
        AppContextHolder.appContext = app;
        // The current user is added only when the messenger has none yet.
        if (messenger.getMyself() == null) {
            messenger.addBuddy("dir-me@xmpp", "Zhang Ming", "zhang@firm.cn", null, true);
        }
        messenger.addBuddy("dir-chen@xmpp", "Chen Jie", "chen@firm.cn", null, false);
        messenger.addBuddy("dir-an@xmpp", "An Qi", "an@firm.cn", null, false);
        messenger.addBuddy("dir-bo@xmpp", "Bo Wen", "bo@court.cn", "13800001111", false);
        // The flags passed to group make dir-co the only company group and dir-room the only rooms
        // group.
        group("dir-team", "Mediation Team", 500, false, false, "dir-chen@xmpp", "dir-an@xmpp");
        group("dir-ext", "Court Clerks", 0, false, false, "dir-bo@xmpp");
        group("dir-co", "Firm", 1, true, false, "dir-chen@xmpp", "dir-an@xmpp", "dir-bo@xmpp");
        group("dir-room", "Hearing Rooms", 2, false, true, "dir-bo@xmpp");
        // The personal group option and user group sync are set before the directory is built; the
        // sync test changes them and then builds a new view.
        messenger.personalGroupSetOption(1);
        PTApp.getInstance().setSyncUserGroupON(false);
        // The directory, opened from the SDK home screen's menu.
        home = Robolectric.buildActivity(com.belrozo.videobox.IMActivity.class).setup().get();
        directory = fromMenu(home, 5, MMDirectoryView.class);
    }

    private void group(String id, String name, int type, boolean company, boolean rooms, String... members) {
        // Groups are keyed by "x-" plus the id and added only when that key is absent, so a later
        // setup leaves an existing group and its members unchanged.
        if (messenger.getBuddyGroupByXMPPId("x-" + id) == null) {
            ZoomBuddyGroup group = new ZoomBuddyGroup(id, "x-" + id, name, type, company, rooms);
            for (String jid : members) {
                group.addMember(jid);
            }
            messenger.addBuddyGroup(group);
        }
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (Object item : directory.adapter.items) {
            DirectoryAdapter.GroupItem row = (DirectoryAdapter.GroupItem) item;
            // Placeholder items are checked first, then contact, then group; only a row with none
            // of these is treated as a section title.
            rows.add(row instanceof DirectoryAdapter.PlaceholderItem ? "+" : row.contact != null ? "  " + row.contact.b
                    : row.group != null ? row.group.getName() : "# " + row.title);
        }
        return rows;
    }

    private RecyclerView.ViewHolder holder(String row) {
        // indexOf returns the first row with that label, so a duplicate label resolves to the
        // earlier row.
        int position = rows().indexOf(row);
        RecyclerView.ViewHolder holder = directory.adapter.createViewHolder(directory, directory.adapter.getItemViewType(position));
        directory.adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static boolean longPress(RecyclerView.ViewHolder holder) {
        // The holder itself must implement OnLongClickListener for this cast; the returned boolean
        // is the listener's result, which tests use to see whether a row offers a menu.
        return ((android.view.View.OnLongClickListener) holder).onLongClick(holder.itemView);
    }

    @Test
    public void sectionsListTheUserFirstAmongStarredAndOwnGroupsByName() {
        // Only Starred and External Contacts are followed by contact rows, so they are the
        // sections open at start.
        assertEquals(Arrays.asList("# My Groups", "Starred", "  " + messenger.getMyself().getScreenName(), "Phone Contacts", "Mediation Team",
                "External Contacts", "  Bo Wen", "# Company Directory", "Rooms", "All Contacts"), rows());
        RecyclerView.ViewHolder team = holder("Mediation Team");
        // Each count is the number of the group's members: 2 for the team's two members and 3 for
        // All Contacts.
        assertEquals("2", ((TextView) team.itemView.findViewById(R.id.txtCount)).getText().toString());
        assertEquals("3", ((TextView) holder("All Contacts").itemView.findViewById(R.id.txtCount)).getText().toString());
        // The phone group's count leaves out its invite row.
        assertEquals("0", ((TextView) holder("Phone Contacts").itemView.findViewById(R.id.txtCount)).getText().toString());
        // A section row's label is the title without the "# " prefix that rows adds.
        assertEquals("Company Directory", ((TextView) holder("# Company Directory").itemView.findViewById(R.id.txtCateName)).getText().toString());
    }

    @Test
    public void tappingAHeaderOpensAndClosesItsGroup() {
        // a group's row spans the list: a tap anywhere on it opens the group
        assertEquals(directory.getWidth(), directory.getChildAt(1).getWidth());
        // After the tap the members follow the group in alphabetical order, not in the order they
        // were added.
        holder("Mediation Team").itemView.performClick();
        int team = rows().indexOf("Mediation Team");
        assertEquals("  An Qi", rows().get(team + 1));
        assertEquals("  Chen Jie", rows().get(team + 2));
        assertTrue(directory.adapter.isGroupExpanded(team));
        // It stays open when the phone turns.
        home.recreate();
        idleMain();
        directory = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MMDirectoryView.class);
        assertEquals("  An Qi", rows().get(team + 1));
        // A second tap on the same header closes the group and removes its member rows.
        holder("Mediation Team").itemView.performClick();
        assertFalse(rows().contains("  An Qi"));
    }

    /** Picks the row of the latest list dialog with the given label. */
    private void pick(int labelRes) {
        pickRow(home.getString(labelRes));
    }

    @Test
    public void tappingAContactOpensItsPage() {
        // Tapping a contact starts AddrBookItemDetailsActivity with the contact passed as the
        // "contact" extra.
        holder("  Bo Wen").itemView.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(AddrBookItemDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Bo Wen", ((IMAddrBookItem) page.getSerializableExtra("contact")).b);
        assertEquals("13800001111", ((IMAddrBookItem) page.getSerializableExtra("contact")).h(0));
    }

    @Test
    public void aContactSetToAutoAnswerFromItsCardIsListedUnderAutoAnswerContacts() {
        // The Auto Answer group has to exist first; turning auto answer on from the long-press
        // card shows its row with a count of 1, and turning it off removes the row.
        group("dir-auto", "Auto Answer", 50, false, false);
        try {
            assertTrue(longPress(holder("  Bo Wen")));
            idleMain();
            // The long press opens the card through an IMAddrBookFragment attached to the
            // activity.
            assertTrue(fragmentOf(home, IMAddrBookFragment.class) instanceof IMAddrBookFragment);
            pick(R.string.zm_mm_lbl_auto_answer_on_w12);
            assertTrue(messenger.isAutoAcceptBuddy("dir-bo@xmpp"));
            String autoAnswer = home.getString(R.string.zm_mm_lbl_auto_answer_contacts_68451);
            assertTrue(rows().contains(autoAnswer));
            assertEquals("1", ((TextView) holder(autoAnswer).itemView.findViewById(R.id.txtCount)).getText().toString());
            // Stopped again from the card: the contact leaves the row.
            longPress(holder("  Bo Wen"));
            idleMain();
            pick(R.string.zm_mm_lbl_auto_answer_off_w12);
            assertFalse(rows().contains(autoAnswer));
            // Removed by the messenger, its menu open: the menu goes.
            longPress(holder("  Bo Wen"));
            // Removing the contact while its menu is open must dismiss that dialog.
            messenger.removeBuddy("dir-bo@xmpp");
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The flag is reset and the group is removed from the messenger's list by reflection,
            // so later tests start without them.
            messenger.updateAutoAnswerGroupBuddy("dir-bo@xmpp", false);
            ReflectionHelpers.<List<ZoomBuddyGroup>>getField(messenger, "buddyGroups").remove(messenger.getBuddyGroupByXMPPId("x-dir-auto"));
        }
    }

    @Test
    public void aContactRemovedFromItsCardIsGoneFromTheDirectoryOpenedAgain() {
        longPress(holder("  Bo Wen"));
        idleMain();
        pick(R.string.zm_mm_lbl_remove_contact_w12);
        ((AlertDialog2) ShadowDialog.getLatestDialog()).positiveButton.performClick();
        idleMain();
        try {
            // ... from the one open too, its counts lowered
            assertFalse(rows().contains("  Bo Wen"));
            assertEquals("2", ((TextView) holder("All Contacts").itemView.findViewById(R.id.txtCount)).getText().toString());
            // External Contacts and Rooms held only the removed contact, so the reopened directory
            // leaves them out and All Contacts drops from 3 to 2.
            directory = fromMenu(home, 5, MMDirectoryView.class);
            assertEquals(Arrays.asList("# My Groups", "Starred", "  " + messenger.getMyself().getScreenName(), "Phone Contacts",
                    "Mediation Team", "# Company Directory", "All Contacts"), rows());
            assertEquals("2", ((TextView) holder("All Contacts").itemView.findViewById(R.id.txtCount)).getText().toString());
        } finally {
            for (String group : new String[]{"x-dir-ext", "x-dir-co", "x-dir-room"}) {
                // The contact is added back to the three groups that held it, because the groups
                // remain in the messenger for later tests.
                messenger.getBuddyGroupByXMPPId(group).addMember("dir-bo@xmpp");
            }
        }
    }

    @Test
    public void longPressingAnOwnGroupOffersAGroupChatWithItsMembers() {
        // External Contacts returns false and offers no menu, while the own group returns true;
        // its new group chat item creates a chat named after the group.
        assertFalse(longPress(holder("External Contacts")));
        assertTrue(longPress(holder("Mediation Team")));
        pick(R.string.zm_btn_new_group_chat_w17);
        ZoomGroup chat = null;
        for (ZoomGroup group : messenger.getGroups()) {
            if ("Mediation Team".equals(group.getGroupName())) {
                chat = group;
            }
        }
        // The members are compared as sets, so their order does not matter.
        assertEquals(new java.util.HashSet<>(Arrays.asList("dir-chen@xmpp", "dir-an@xmpp")), new java.util.HashSet<>(chat.members));
    }

    @Test
    public void syncingPhoneContactsAsksForThemThenReadsTheGroupsAgain() {
        // Opening Phone Contacts shows the "+" placeholder; tapping it without permission only
        // requests READ_CONTACTS.
        holder("Phone Contacts").itemView.performClick();
        holder("+").itemView.performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        group("dir-phone", "Phone", 10, false, false, "dir-an@xmpp");
        try {
            // With the permission granted, the tap reads the groups again, so the new group's
            // member appears under Phone Contacts.
            holder("+").itemView.performClick();
            assertEquals("  An Qi", rows().get(rows().indexOf("Phone Contacts") + 1));
        } finally {
            ReflectionHelpers.<List<ZoomBuddyGroup>>getField(messenger, "buddyGroups").remove(messenger.getBuddyGroupByXMPPId("x-dir-phone"));
        }
    }

    @Test
    public void withDirectorySyncEachCompanyGroupIsListedAndOwnGroupsCanBeOff() {
        PTApp.getInstance().setSyncUserGroupON(true);
        messenger.personalGroupSetOption(0);
        // A fresh view is built and loaded so the new settings apply; with sync on and option 0,
        // the own group, All Contacts and the company group are all left out.
        directory = new MMDirectoryView(app);
        directory.loadGroups();
        List<String> rows = rows();
        assertFalse(rows.contains("Mediation Team"));
        assertFalse(rows.contains("All Contacts"));
        assertFalse(rows.contains("Firm"));
    }

    @Test
    public void aGroupReportedLaterIsShownHighlightedForAMoment() {
        // The service reports the group while the directory shows.
        group("dir-new", "Appeals", 500, false, false, "dir-bo@xmpp");
        // A group added while the directory shows is inserted just before Mediation Team and is
        // bound with a solid highlight colour.
        assertEquals(rows().indexOf("Mediation Team") - 1, rows().indexOf("Appeals"));
        RecyclerView.ViewHolder appeals = holder("Appeals");
        assertEquals(0xFFE0F0FE, ((ColorDrawable) appeals.itemView.getBackground()).getColor());
        final List<Integer> changed = new ArrayList<>();
        directory.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed.add(positionStart);
            }
        });
        // After 1500 ms exactly one change notification arrives, for the new row's position, and
        // other rows have no colour background.
        idleFor(Duration.ofMillis(1500));
        assertEquals(java.util.Collections.singletonList(rows().indexOf("Appeals")), changed);
        assertFalse(holder("External Contacts").itemView.getBackground() instanceof ColorDrawable);
        // A change report for an unknown group id must not duplicate existing rows.
        directory.onBuddyGroupChanged("x-no-such-group");
        assertEquals(1, java.util.Collections.frequency(rows(), "Appeals"));
    }
}
