package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddyGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.mm.MMDirectoryView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.conf.events.ContactSelectedEvent;
import app.conf.events.GroupLongPressEvent;
import app.conf.events.SyncRequestEvent;
import app.core.AppContextHolder;
import us.zoom.androidlib.app.ZMActivity;

/** The contacts directory: the user's sections, own groups and the company directory, by group. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    private final ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
    private final List<Object> events = new ArrayList<>();
    private MMDirectoryView directory;

    @Before
    public void groups() {
        AppContextHolder.appContext = RuntimeEnvironment.getApplication();
        if (messenger.getMyself() == null) {
            messenger.addBuddy("dir-me@xmpp", "Zhang Ming", "zhang@firm.cn", null, true);
        }
        messenger.addBuddy("dir-chen@xmpp", "Chen Jie", "chen@firm.cn", null, false);
        messenger.addBuddy("dir-an@xmpp", "An Qi", "an@firm.cn", null, false);
        messenger.addBuddy("dir-bo@xmpp", "Bo Wen", "bo@court.cn", null, false);
        group("dir-team", "Mediation Team", 500, false, false, "dir-chen@xmpp", "dir-an@xmpp");
        group("dir-ext", "Court Clerks", 0, false, false, "dir-bo@xmpp");
        group("dir-co", "Firm", 1, true, false, "dir-chen@xmpp", "dir-an@xmpp", "dir-bo@xmpp");
        group("dir-room", "Hearing Rooms", 2, false, true, "dir-bo@xmpp");
        messenger.personalGroupSetOption(1);
        PTApp.getInstance().setSyncUserGroupON(false);
        // The directory, opened from the SDK home screen's menu.
        ZMActivity home = Robolectric.buildActivity(com.belrozo.videobox.IMActivity.class).setup().get();
        shadowOf(home).clickMenuItem(5);
        shadowOf(Looper.getMainLooper()).idle();
        directory = find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static MMDirectoryView find(android.view.View view) {
        if (view instanceof MMDirectoryView) {
            return (MMDirectoryView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                MMDirectoryView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Subscribe
    public void onContact(ContactSelectedEvent e) {
        events.add(e.contact.b);
    }

    @Subscribe
    public void onGroupLongPress(GroupLongPressEvent e) {
        events.add(e.group.getName());
    }

    @Subscribe
    public void onSync(SyncRequestEvent e) {
        events.add("sync");
    }

    private void group(String id, String name, int type, boolean company, boolean rooms, String... members) {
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
            rows.add(row instanceof DirectoryAdapter.PlaceholderItem ? "+" : row.contact != null ? "  " + row.contact.b
                    : row.group != null ? row.group.getName() : "# " + row.title);
        }
        return rows;
    }

    private RecyclerView.ViewHolder holder(String row) {
        int position = rows().indexOf(row);
        RecyclerView.ViewHolder holder = directory.adapter.createViewHolder(directory, directory.adapter.getItemViewType(position));
        directory.adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static boolean longPress(RecyclerView.ViewHolder holder) {
        return ((android.view.View.OnLongClickListener) holder).onLongClick(holder.itemView);
    }

    @Test
    public void sectionsListTheUserFirstAmongStarredAndOwnGroupsByName() {
        assertEquals(java.util.Arrays.asList("# My Groups", "Starred", "  " + messenger.getMyself().getScreenName(), "Phone Contacts", "Mediation Team",
                "External Contacts", "  Bo Wen", "# Company Directory", "Rooms", "All Contacts"), rows());
        RecyclerView.ViewHolder team = holder("Mediation Team");
        assertEquals("2", ((TextView) team.itemView.findViewById(R.id.txtCount)).getText().toString());
        assertEquals("3", ((TextView) holder("All Contacts").itemView.findViewById(R.id.txtCount)).getText().toString());
        // The phone group's count leaves out its invite row.
        assertEquals("0", ((TextView) holder("Phone Contacts").itemView.findViewById(R.id.txtCount)).getText().toString());
        assertEquals("Company Directory", ((TextView) holder("# Company Directory").itemView.findViewById(R.id.txtCateName)).getText().toString());
    }

    @Test
    public void tappingAHeaderOpensAndClosesItsGroupAndRowsTellTheScreen() {
        holder("Mediation Team").itemView.performClick();
        int team = rows().indexOf("Mediation Team");
        assertEquals("  An Qi", rows().get(team + 1));
        assertEquals("  Chen Jie", rows().get(team + 2));
        assertTrue(directory.adapter.isGroupExpanded(team));
        holder("  Chen Jie").itemView.performClick();
        assertTrue(longPress(holder("Mediation Team")));
        assertFalse(longPress(holder("External Contacts")));
        holder("Mediation Team").itemView.performClick();
        assertFalse(rows().contains("  An Qi"));

        holder("Phone Contacts").itemView.performClick();
        holder("+").itemView.performClick();
        assertEquals(java.util.Arrays.asList("Chen Jie", "Mediation Team", "sync"), events);
    }

    @Test
    public void withDirectorySyncEachCompanyGroupIsListedAndOwnGroupsCanBeOff() {
        PTApp.getInstance().setSyncUserGroupON(true);
        messenger.personalGroupSetOption(0);
        directory = new MMDirectoryView(RuntimeEnvironment.getApplication());
        directory.loadGroups();
        List<String> rows = rows();
        assertFalse(rows.contains("Mediation Team"));
        assertFalse(rows.contains("All Contacts"));
        assertFalse(rows.contains("Firm"));
    }

    @Test
    public void aGroupReportedLaterIsShownHighlightedForAMoment() {
        group("dir-new", "Appeals", 500, false, false, "dir-bo@xmpp");
        directory.onBuddyGroupChanged("x-dir-new");
        assertTrue(rows().contains("Appeals"));
        RecyclerView.ViewHolder appeals = holder("Appeals");
        assertEquals(0xFFE0F0FE, ((ColorDrawable) appeals.itemView.getBackground()).getColor());
        final List<Integer> changed = new ArrayList<>();
        directory.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changed.add(positionStart);
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(java.util.Collections.singletonList(rows().indexOf("Appeals")), changed);
        assertFalse(holder("External Contacts").itemView.getBackground() instanceof ColorDrawable);
        directory.onBuddyGroupChanged("x-no-such-group");
        assertEquals(1, java.util.Collections.frequency(rows(), "Appeals"));
    }
}
