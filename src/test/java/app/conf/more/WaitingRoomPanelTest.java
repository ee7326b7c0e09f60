/*
 * Tests the waiting-room panel that sits as the last child of the meeting screen's toolbar. Each
 * test drives the shared ConfMgr to start a conference, add users, and switch whether newcomers
 * are put on hold, and only then builds a ConfActivityNormal; closeMeeting destroys that activity
 * afterwards. The panel's first child opens a search dialog whose text filters the panel's
 * adapter. Admit all, long-press menus, commands sent through handleUserCmd, and activity
 * recreation are then checked against the adapter's count and row order, the panel's visibility,
 * and which dialogs remain open.
 */
package app.conf.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.alririx.lawyerapp.AppTestBase;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import android.widget.EditText;
import org.robolectric.shadows.ShadowDialog;
import android.view.View;

/** The waiting-room panel: the host admits everyone waiting at once. */
@RunWith(RobolectricTestRunner.class)
public class WaitingRoomPanelTest extends AppTestBase {

    private ActivityController<ConfActivityNormal> screen;

    /** A meeting this user hosts, on its screen, whose newcomers wait in the waiting room. */
    private ConfMgr hostWithWaitingRoom() {
        ConfMgr conf = ConfMgr.getInstance();
        conf.startConference(812345678L, "调解员-张明", true);
        // Hold-on-entry is switched on after the start and before the screen is built, so only
        // users added afterwards go to the waiting room.
        conf.setPutOnHoldOnEntry(true);
        screen = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        return conf;
    }

    @After
    public void closeMeeting() {
        // Destroying the controller's activity after each test keeps one test's screen from
        // outliving it; the null check covers a test that stops before building the screen.
        if (screen != null) {
            screen.destroy();
        }
    }

    /** A meeting 调解员-张明 (returned) hosts, on this user's screen, with 被申请人-王 in its waiting room. */
    private CmmUser joinWithSomeoneWaiting(ConfMgr conf) {
        conf.startConference(812345678L, "申请人-李", false);
        CmmUser host = conf.addUser("调解员-张明", true);
        // Here this user joins as a participant. The host is added before hold-on-entry is
        // switched on, so the host is in the meeting and only the user added next waits.
        conf.setPutOnHoldOnEntry(true);
        conf.addUser("被申请人-王", false);
        screen = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        return host;
    }

    /** The waiting-room panel at the toolbar's end. */
    private SearchHost panel() {
        ViewGroup toolbar = (ViewGroup) screen.get().n0;
        // The toolbar is the n0 view cast to a ViewGroup, and the panel is looked up as its last
        // child.
        return (SearchHost) toolbar.getChildAt(toolbar.getChildCount() - 1);
    }

    /** The panel's search, with this text. */
    private static void search(SearchHost panel, String text) {
        // Child 0 of the panel opens the search dialog, whose view is an EditText. The positive
        // button applies the text as the filter, and idleMain lets the list refilter before counts
        // are read.
        panel.getChildAt(0).performClick();
        android.app.AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(search).getView()).setText(text);
        search.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idleMain();
    }

    @Test
    public void aWaitingGuestOpensThePanelWhereLeavingAndAdmitAllEmptyIt() {
        ConfMgr conf = hostWithWaitingRoom();
        CmmUser li = conf.addUser("申请人-李", false);
        CmmUser wang = conf.addUser("被申请人-王", false);
        CmmUser zhao = conf.addUser("代理人-Zhao", false);
        // Hold-on-entry is switched off once three users wait, so the count of 3 comes from
        // exactly those three.
        conf.setPutOnHoldOnEntry(false);
        SearchHost panel = panel();
        assertEquals(3, panel.adapter.getCount());

        // Search shows the waiting people whose names hold the text, in any case; an empty text shows all again.
        for (String text : new String[]{"李", "Zhao", ""}) {
            search(panel, text);
            assertEquals(text.isEmpty() ? 3 : 1, panel.adapter.getCount());
        }

        // populateItems lays out the rows so that child 2 exists. The long press on that row opens
        // a menu; removing that user from the conference must close the menu and drop the row,
        // leaving 2.
        shadowOf(panel.listView).populateItems();
        panel.listView.getChildAt(2).performLongClick();
        conf.removeUser(zhao.getNodeId());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, panel.adapter.getCount());
        // Admit all must take both remaining users off hold and empty the adapter while they stay
        // in the conference's user list.
        panel.admitAllButton.performClick();

        assertFalse(conf.isUserOnHold(li));
        assertFalse(conf.isUserOnHold(wang));
        assertEquals(0, panel.adapter.getCount());
        assertTrue(conf.getUserList().contains(li));
    }

    @Test
    public void clearingTheSearchListsTheWaitingInTheOrderTheyCame() {
        ConfMgr conf = hostWithWaitingRoom();
        CmmUser li = conf.addUser("申请人-李", false);
        conf.addUser("被申请人-王", false);
        CmmUser zhao = conf.addUser("代理人-Zhao", false);
        SearchHost panel = panel();
        // The lowercase text zhao still matches, and clearing it must rebuild the list in arrival
        // order, checked by node id with li at position 0 and zhao at 2.
        for (String text : new String[]{"zhao", ""}) {
            search(panel, text);
        }
        assertEquals(li.getNodeId(), panel.adapter.getItemId(0));
        assertEquals(zhao.getNodeId(), panel.adapter.getItemId(2));
    }

    @Test
    public void oneSentToWaitTakesTheirPlace() {
        ConfMgr conf = hostWithWaitingRoom();
        conf.setPutOnHoldOnEntry(false);
        CmmUser li = conf.addUser("Li", false);
        // With hold-on-entry off, both users join the meeting first. Wu is then put on hold before
        // Li, yet Li must be row 0, so waiting rows follow the users' join order rather than the
        // order they were put on hold.
        conf.putOnHold(conf.addUser("Wu", false).getNodeId());
        conf.putOnHold(li.getNodeId());
        idleMain();
        assertEquals(li.getNodeId(), panel().adapter.getItemId(0));
    }

    @Test
    public void spacesAroundTheWaitingRoomSearchAreIgnored() {
        ConfMgr conf = hostWithWaitingRoom();
        conf.addUser("申请人-李", false);
        conf.addUser("代理人-Zhao", false);
        SearchHost panel = panel();
        // The spaces around zhao are ignored, so one row matches. After recreate, the rebuilt
        // panel, found again through panel(), must still apply the same filter.
        search(panel, " zhao ");
        assertEquals(1, panel.adapter.getCount());
        screen.recreate();
        idleMain();
        assertEquals(1, panel().adapter.getCount());
    }

    @Test
    public void thePanelStaysWhenThePhoneTurns() {
        ConfMgr conf = hostWithWaitingRoom();
        conf.addUser("申请人-李", false);
        // The search dialog is opened and typed in but never confirmed. After recreation the list
        // still holds the one waiting user, and the dialog must come back holding the unconfirmed
        // text.
        panel().getChildAt(0).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("李");
        screen.recreate();
        idleMain();
        assertEquals(1, panel().adapter.getCount());
        assertEquals("李", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
    }
    @Test
    public void aGuestEnteringTheWaitingRoomIsToldAsJoinedOnlyOnceLetIn() {
        ConfMgr conf = hostWithWaitingRoom();
        CmmUser li = conf.addUser("申请人-李", false);
        idleMain();
        // No join tip may appear while the new user is still on hold.
        assertEquals(null, fragmentOf(screen.get(), JoinTipFragment.class));
        shadowOf(panel().listView).populateItems();
        panel().listView.getChildAt(0).performLongClick();

        // Command 42 sent for li must close the long-press menu opened on li's row and bring up
        // the join tip.
        conf.handleUserCmd(42, li.getNodeId());
        idleMain();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(fragmentOf(screen.get(), JoinTipFragment.class) != null);
    }
    @Test
    public void oneWhoStartsWaitingWhileTheToolbarIsHiddenIsShownToTheHost() {
        ConfMgr conf = ConfMgr.getInstance();
        com.belrozo.videobox.ptapp.PTApp.getInstance().getSettingHelper().setAlwaysUseVoIPWhenJoinMeeting(true);
        conf.startConference(812345678L, "调解员-张明", true);
        conf.addUser("申请人-李", false);
        screen = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        // Hold-on-entry is switched on only after the screen exists and the first user is in. That
        // user therefore joins the meeting and starts the toolbar's auto-hide, while only the
        // later user waits.
        conf.setPutOnHoldOnEntry(true);
        // With a party in the meeting the toolbar hides by itself after five seconds.
        idleFor(java.time.Duration.ofSeconds(6));
        assertFalse(screen.get().isToolbarShowing());

        conf.addUser("被申请人-王", false);
        idleMain();
        // isShown is true only when the panel and all of its ancestors are visible, so the new
        // waiting user must make the hidden toolbar show again.
        assertTrue(panel().isShown());
    }

    @Test
    public void aSearchForOneWhoWasLetInDoesNotHideTheNextOneWaiting() {
        ConfMgr conf = hostWithWaitingRoom();
        conf.addUser("申请人-李", false);
        SearchHost panel = panel();
        // setFilter applies the filter without the dialog. The search dialog opened next must
        // close when admit all empties the list, and the empty panel must become GONE.
        panel.setFilter("李");
        panel.getChildAt(0).performClick();
        panel.admitAllButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, panel.getVisibility());

        // The next user to wait must show the panel again with one row, even though the name does
        // not contain the earlier filter text.
        conf.addUser("被申请人-王", false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1, panel.adapter.getCount());
    }

    @Test
    public void aParticipantMadeCoHostOrHostGetsThePanelForWhoAlreadyWaitsAndLosesItWithTheRole() {
        ConfMgr conf = ConfMgr.getInstance();
        CmmUser host = joinWithSomeoneWaiting(conf);
        // Command 43 on this user's node id must show exactly one panel for the user already
        // waiting. With that row's long-press menu and the search dialog both open, command 44
        // must hide the panel and close both dialogs.
        conf.handleUserCmd(43, myNodeId());
        assertEquals(1, shownPanels(screen.get()));
        shadowOf(panel().listView).populateItems();
        panel().listView.getChildAt(0).performLongClick();
        android.app.Dialog menu = ShadowDialog.getLatestDialog();
        panel().getChildAt(0).performClick();
        conf.handleUserCmd(44, myNodeId());
        assertEquals(0, shownPanels(screen.get()));
        assertFalse(menu.isShowing() || ShadowDialog.getLatestDialog().isShowing());

        // Command 30 for this user's node id must show the panel again, and the same command for
        // the host's node id must hide it.
        conf.handleUserCmd(30, myNodeId());
        assertEquals(1, shownPanels(screen.get()));
        conf.handleUserCmd(30, host.getNodeId());
        assertEquals(0, shownPanels(screen.get()));
    }

    /**
     * Counts the toolbar children that are waiting-room panels and VISIBLE, so a second panel
     * added on a role change would be counted as 2.
     */
    private static int shownPanels(ConfActivityNormal screen) {
        ViewGroup toolbar = (ViewGroup) screen.n0;
        int shown = 0;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof SearchHost && toolbar.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        return shown;
    }
}
