/*
 * Checks how webinar attendees appear in the conference screen's participant list and when a
 * notice of someone leaving is shown. Each test starts the SDK, starts a webinar on the ConfMgr
 * singleton, adds users and sends user commands, then opens or reads the conference activity. The
 * activity controller is kept in a field so it can be torn down after every test. attendeeRow
 * finds a given user's row in the list and requires it to be an attendee row.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import app.conf.more.JoinTipFragment;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A webinar's attendees in the participant list are drawn by their attendee rows. */
@RunWith(RobolectricTestRunner.class)
public class WebinarAttendeeRowsTest extends AppTestBase {

    /**
     * The singleton every test starts its webinar on.
     */
    private final ConfMgr confMgr = ConfMgr.getInstance();
    private ActivityController<ConfActivityNormal> screen;

    @After
    public void leave() {
        // A test that never built a screen leaves it null; otherwise the activity is taken through
        // pause, stop and destroy so it does not carry into the next test.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    private View attendeeRow(ConfTipFragment list, CmmUser attendee) {
        ListView view = list.contentView.findViewById(R.id.listParticipants);
        // The shadow populates the list's child views so getChildAt can return the view at an
        // item's position.
        shadowOf(view).populateItems();
        for (int i = 0; i < view.getCount(); i++) {
            // Items are matched to the user by identity; the match must be an attendee row, and
            // the view at that position is returned.
            if (((ConfTipFragment.ParticipantItem) view.getItemAtPosition(i)).user == attendee) {
                assertTrue(view.getItemAtPosition(i) instanceof ConfTipFragment.AttendeeRow);
                return view.getChildAt(i);
            }
        }
        // Fails with the user's screen name when no row belongs to that user.
        throw new AssertionError(attendee.getScreenName());
    }

    @Test
    public void anAttendeeRowShowsNameAndMicrophoneBeforeAndAfterBeingAllowedToTalk() throws Exception {
        ParticipantsListTest.startSdk(app);
        // The webinar is started with true and the other user added with false; the row checked is
        // the added user's.
        confMgr.startWebinar(812345678L, "调解员-张明", true);
        CmmUser attendee = confMgr.addUser("申请人-李", false);
        ConfActivityNormal conf = (screen = Robolectric.buildActivity(ConfActivityNormal.class).setup()).get();
        conf.findViewById(R.id.btnPList).performClick();
        idle();
        ConfTipFragment list = ConfTipFragment.find(conf.getSupportFragmentManager());

        View row = attendeeRow(list, attendee);
        // The row's tag is expected to read webinar.
        assertEquals("webinar", row.getTag());
        assertEquals("申请人-李", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.txtEmail).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.imgRaiseHand).getVisibility());
        View audio = row.findViewById(R.id.imgAudio);
        assertEquals(View.VISIBLE, audio.getVisibility());
        // Not let talk, the attendee is heard by no one: muted.
        assertEquals(app.getString(R.string.zm_description_plist_status_audio_off), audio.getContentDescription());

        // Allowed to talk, the attendee's row is read from the meeting's record of them.
        confMgr.handleUserCmd(27, attendee.getNodeId());
        // The expected audio description follows the attendee's muted state after command 27,
        // whichever it is.
        idle();
        row = attendeeRow(list, attendee);
        assertEquals("申请人-李", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        assertEquals(app.getString(attendee.getAudioStatusObj().getIsMuted() ? R.string.zm_description_plist_status_audio_off
                : R.string.zm_description_plist_status_audio_on), row.findViewById(R.id.imgAudio).getContentDescription());

        // A raised hand shows on the attendee's row.
        confMgr.handleUserCmd(35, attendee.getNodeId());
        idle();
        assertEquals(View.VISIBLE, attendeeRow(list, attendee).findViewById(R.id.imgRaiseHand).getVisibility());
    }

    /**
     * The local user starts the webinar with false, a host is added and the local user downgraded
     * to attendee before the screen is built; one more user is added only afterwards, so that join
     * happens while the screen is up.
     */
    private ConfActivityNormal attendeeSeesAnotherJoin() throws Exception {
        ParticipantsListTest.startSdk(app);
        confMgr.startWebinar(812345678L, "申请人-李", false);
        confMgr.addUser("调解员-张明", true);
        confMgr.downgradeToAttendee(myNodeId());
        screen = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        confMgr.addUser("被申请人-王", false);
        idle();
        return screen.get();
    }

    @Test
    public void anAttendeeIsNotToldOfAnotherAttendeeLeavingOnceMadeOneOrWhenThePhoneTurned() throws Exception {
        ParticipantsListTest.startSdk(app);
        confMgr.startWebinar(812345678L, "申请人-李", false);
        confMgr.addUser("调解员-张明", true);
        // Three attendees are added so each of the three later removals is checked in a different
        // state.
        CmmUser first = confMgr.addUser("被申请人-王", false), second = confMgr.addUser("代理人-赵", false), third = confMgr.addUser("证人-孙", false);
        screen = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        // The downgrade comes after the screen is built, so the open screen sees the change.
        confMgr.downgradeToAttendee(myNodeId());
        confMgr.removeUser(first.getNodeId());
        idle();
        assertNull(fragmentOf(screen.get(), JoinTipFragment.class));
        // After recreation the second removal must still show no notice.
        screen.recreate();
        confMgr.removeUser(second.getNodeId());
        idle();
        assertNull(fragmentOf(screen.get(), JoinTipFragment.class));
        // Made a panelist again, this user is told of attendees leaving.
        confMgr.promotePanelist(myNodeId());
        confMgr.removeUser(third.getNodeId());
        idle();
        assertNotNull(fragmentOf(screen.get(), JoinTipFragment.class));
    }

    @Test
    public void anAttendeeIsNotShownTheOtherAttendees() throws Exception {
        ConfActivityNormal conf = attendeeSeesAnotherJoin();
        conf.findViewById(R.id.btnPList).performClick();
        idle();
        // Of the three users, the list holds two, leaving out the other attendee.
        assertEquals(2, ((ListView) ConfTipFragment.find(conf.getSupportFragmentManager()).contentView.findViewById(R.id.listParticipants)).getCount());
        // Nor is a screen reader told of their raised hand.
        android.view.accessibility.AccessibilityManager reader = conf.getSystemService(android.view.accessibility.AccessibilityManager.class);
        shadowOf(reader).setEnabled(true);
        shadowOf(reader).setTouchExplorationEnabled(true);
        // Command 35 is sent for the third user in the list, and no accessibility event of type
        // 16384 may have been sent.
        confMgr.handleUserCmd(35, confMgr.getUserList().get(2).getNodeId());
        assertTrue(shadowOf(reader).getSentAccessibilityEvents().stream().noneMatch(e -> e.getEventType() == 16384));
    }
}
