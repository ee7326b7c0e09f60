/*
 * Robolectric tests open the meeting's participant list on a built conference activity and make a
 * messenger group from it. They check the toast shown and the group added to the test messenger.
 * The group count is read before making a group, and the new group is looked up at that index.
 * Every test assigns the controller field, and leave tears it down after each one.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The participant list makes a messenger group of the other participants and tells how it went. */
@RunWith(RobolectricTestRunner.class)
public class MakeGroupTest extends AppTestBase {

    /**
     * leave dereferences this without a null check, so every test must assign it.
     */
    private ActivityController<ConfActivityNormal> controller;

    @After
    public void leave() {
        controller.pause().stop().destroy();
    }

    @Test
    public void theListMakesAGroupOfItsContactsOrSaysItCouldNot() throws Exception {
        // startSdk runs before the meeting starts, here and in the last test, both of which tap
        // the button themselves.
        ParticipantsListTest.startSdk(app);
        ConfMgr.getInstance().startConference(812345678L, "调解员-张明", true);
        CmmUser applicant = ConfMgr.getInstance().addUser("申请人-李", false);
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        ConfActivityNormal conf = controller.get();
        // Opening the list needs an idle before ConfTipFragment.find can see the fragment.
        conf.findViewById(R.id.btnPList).performClick();
        idle();
        ConfTipFragment list = ConfTipFragment.find(conf.getSupportFragmentManager());

        // With no contact among the participants the request fails: the failure toast shows and no
        // WaitingMakeGroupDialog stays attached.
        list.contentView.findViewById(R.id.btnMakeGroup).performClick();
        idle();
        assertEquals(app.getString(R.string.zm_msg_make_group_failed), ShadowToast.getTextOfLatestToast());
        assertNull(conf.getSupportFragmentManager().findFragmentByTag("WaitingMakeGroupDialog"));

        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // Read before the group is made, so the new group sits at this index.
        int groups = messenger.getGroupCount();
        // Adding the applicant as a buddy by jid is what lets the retry succeed.
        messenger.addBuddy(applicant.getJid(), "申请人-李", null, null, false);
        list.contentView.findViewById(R.id.btnMakeGroup).performClick();
        idle();
        assertEquals(app.getString(R.string.zm_msg_make_group_done), ShadowToast.getTextOfLatestToast());
        ZoomGroup group = messenger.getGroupAt(groups);
        // The name is the fixed prefix followed by the member's name, and the applicant's jid is
        // the first member.
        assertEquals("Group with 申请人-李", group.getGroupName());
        assertEquals(applicant.getJid(), group.members.get(0));
    }

    /** The name of the group that Make group in the meeting's participants list makes. */
    private String groupMade(ZoomMessenger messenger) throws Exception {
        // Counts first, then opens the list, calls makeGroup and idles; it returns the name of the
        // group at the old count.
        int groups = messenger.getGroupCount();
        (controller = Robolectric.buildActivity(ConfActivityNormal.class).setup()).get().findViewById(R.id.btnPList).performClick();
        idle();
        ConfTipFragment.find(controller.get().getSupportFragmentManager()).makeGroup();
        idle();
        return messenger.getGroupAt(groups).getGroupName();
    }

    @Test
    public void aGuestWhoIsNoContactIsNeitherInTheGroupNorNamedInIt() throws Exception {
        ConfMgr.getInstance().startConference(812345678L, "调解员-张明", true);
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // Only the applicant becomes a buddy; the guest added next does not.
        messenger.addBuddy(ConfMgr.getInstance().addUser("申请人-李", false).getJid(), "申请人-李", null, null, false);
        ConfMgr.getInstance().addGuest("被申请人-王");
        assertEquals("Group with 申请人-李", groupMade(messenger));
    }

    @Test
    public void aWebinarAttendeesGroupLeavesOutTheAttendeesTheyAreNotShown() throws Exception {
        ConfMgr.getInstance().startWebinar(812345678L, "申请人-李", false);
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.addBuddy(ConfMgr.getInstance().addUser("调解员-张明", true).getJid(), "调解员-张明", null, null, false);
        messenger.addBuddy(ConfMgr.getInstance().addUser("被申请人-王", false).getJid(), "被申请人-王", null, null, false);
        // Myself is downgraded to attendee. The participant added with the false flag is a buddy
        // too, yet only the other buddy is expected in the name.
        ConfMgr.getInstance().downgradeToAttendee(myNodeId());
        assertEquals("Group with 调解员-张明", groupMade(messenger));
    }

    @Test
    public void anotherGroupsChangeWhileWaitingIsNotTakenForTheResult() throws Exception {
        ParticipantsListTest.startSdk(app);
        ConfMgr.getInstance().startConference(812345679L, "调解员-王", true);
        ConfMgr.getInstance().addUser("申请人-赵", false);
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        ConfActivityNormal conf = controller.get();
        conf.findViewById(R.id.btnPList).performClick();
        idle();
        // Another group exists before the request is made.
        PTApp.getInstance().getZoomMessenger().addGroup("mg-other@conference", "其他组");
        ConfTipFragment.find(conf.getSupportFragmentManager()).contentView.findViewById(R.id.btnMakeGroup).performClick();
        // This commits the waiting dialog without idling, so the unrelated disband happens while
        // the request is pending.
        conf.getSupportFragmentManager().executePendingTransactions();
        PTApp.getInstance().getZoomMessenger().disbandGroup("mg-other@conference");
        // Only now are the queued events handled, including the other group's change.
        idle();
        // Only the failure of the group asked for is told.
        assertFalse(ShadowToast.showedToast(app.getString(R.string.zm_msg_make_group_done)));
        assertEquals(app.getString(R.string.zm_msg_make_group_failed), ShadowToast.getTextOfLatestToast());
    }
}
