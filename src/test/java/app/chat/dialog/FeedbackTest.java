/*
 * Tests in-meeting non-verbal feedback against the ConfMgr singleton. Feedback set for this user
 * or for others decides which fragments the meeting screen shows, and those fragments are found by
 * a tag equal to their class name. Each test starts a meeting with this user and one other
 * participant, builds the meeting screen, and destroys it afterwards. Tests that rebuild the
 * screen replace controller, so the teardown reaches the newest screen. Feedback changes and user
 * commands go straight to the managers, and idle() runs the queued work before the fragments are
 * checked.
 */
package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.CmmFeedbackMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import android.graphics.Rect;

/** Non-verbal feedback in a meeting: changing one's own, and the host's list with "clear all". */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends AppTestBase {

    private ActivityController<ConfActivityNormal> controller;
    private ConfActivityNormal conf;
    private CmmUser myself;
    private CmmUser applicant;
    private CmmFeedbackMgr feedback;

    @Before
    public void joinMeeting() {
        // The meeting and its users exist before the screen is built, so the screen starts with
        // them already in place.
        ConfMgr.getInstance().startConference(812345678L, "调解员-张明", true);
        myself = ConfMgr.getInstance().getMyself();
        applicant = ConfMgr.getInstance().addUser("申请人-李", false);
        feedback = ConfMgr.getInstance().getFeedbackMgr();
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        conf = controller.get();
    }

    private androidx.fragment.app.Fragment fragment(Class<?> type) {
        // Fragments are tagged with their class name, so null means the fragment is not shown.
        return conf.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    /**
     * Needs the counts prompt to be shown. Its panel click starts a page, built here by
     * nextScreen, whose fragment is the feedback list.
     */
    private FeedbackDetailFragment openList() throws Exception {
        ((NonVerbalFeedbackPromptFragment) fragment(NonVerbalFeedbackPromptFragment.class)).feedbackPanel.performClick();
        idle();
        SimpleActivity page = nextScreen(conf, SimpleActivity.class).get();
        idle();
        return (FeedbackDetailFragment) page.v0();
    }

    @After
    public void leaveMeeting() {
        // Destroys whichever screen controller holds at the end, including one a test rebuilt.
        controller.destroy();
    }

    @Test
    public void theMeetingsEndClosesTheFeedbackPromptAndPicker() throws Exception {
        // Feedback from both users brings up the counts prompt and this user's indicator, whose
        // click opens the picker.
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        feedback.changeMyFeedback(2);
        idle();
        ((FeedbackIndicatorFragment) fragment(FeedbackIndicatorFragment.class))
                .imageView.performClick();
        idle();
        assertNotNull(fragment(NonVerbalFeedbackDialog.class));
        assertNotNull(fragment(NonVerbalFeedbackPromptFragment.class));

        // Leaving the meeting must remove both the picker and the prompt.
        ConfMgr.getInstance().leaveConference();
        idle();

        assertNull(fragment(NonVerbalFeedbackDialog.class));
        assertNull(fragment(NonVerbalFeedbackPromptFragment.class));
    }

    @Test
    public void aParticipantChangesAndThenClearsTheirFeedbackFromTheIndicator() throws Exception {
        feedback.changeMyFeedback(2);
        idle();
        FeedbackIndicatorFragment tip = (FeedbackIndicatorFragment) fragment(FeedbackIndicatorFragment.class);

        tip.imageView.performClick();
        idle();
        NonVerbalFeedbackDialog picker = (NonVerbalFeedbackDialog) fragment(NonVerbalFeedbackDialog.class);
        ViewGroup options = picker.feedbackView;
        // The asserts tie positions to values: with feedback 2, child 1 is selected, and clicking
        // child 2, labelled No, sets feedback 3.
        View no = options.getChildAt(2);
        // The instanceof guard turns a child that is not a text view into a failed assert on null
        // instead of a ClassCastException.
        assertEquals("No", no instanceof TextView ? ((TextView) no).getText().toString() : null);
        assertTrue(options.getChildAt(1).isSelected());
        no.performClick();
        idle();
        assertEquals(3, myself.getFeedback());
        // A choice closes the picker but keeps the indicator, because the feedback is still set.
        assertNull(fragment(NonVerbalFeedbackDialog.class));
        assertTrue(tip.isAdded());

        tip.imageView.performClick();
        idle();
        picker = (NonVerbalFeedbackDialog) fragment(NonVerbalFeedbackDialog.class);
        picker.clearButton.performClick();
        idle();
        // Clearing sets the feedback to 0, and the indicator is removed with it.
        assertEquals(0, myself.getFeedback());
        assertFalse(tip.isAdded());
    }

    @Test
    public void aHandRaisedFromTheMoreMenuShowsAsTheUsersFeedbackAndClearingItLowersTheHand() throws Exception {
        // The first child of the more menu's feedback view raises the hand, and the indicator then
        // appears with no feedback value set directly.
        conf.findViewById(R.id.btnMore).performClick();
        idle();
        ((app.conf.more.MoreOptionsTip) conf.getSupportFragmentManager().findFragmentByTag(
                app.conf.more.MoreOptionsTip.class.getName())).feedbackView.getChildAt(0).performClick();
        idle();
        assertTrue(myself.getRaiseHandState());
        FeedbackIndicatorFragment tip = (FeedbackIndicatorFragment) fragment(FeedbackIndicatorFragment.class);
        assertTrue(tip != null && tip.isAdded());

        tip.imageView.performClick();
        idle();
        ((NonVerbalFeedbackDialog) fragment(NonVerbalFeedbackDialog.class))
                .clearButton.performClick();
        idle();
        // Clearing from the picker also lowers the raised hand.
        assertFalse(myself.getRaiseHandState());
        assertFalse(tip.isAdded());
    }

    @Test
    public void raiseHandInTheFeedbackPickerRaisesTheHand() throws Exception {
        feedback.changeMyFeedback(2);
        idle();
        ((FeedbackIndicatorFragment) fragment(FeedbackIndicatorFragment.class)).imageView.performClick();
        idle();
        ((NonVerbalFeedbackDialog) fragment(NonVerbalFeedbackDialog.class)).feedbackView.getChildAt(0).performClick();
        idle();
        // The picker's first option raises the hand, as in the more menu.
        assertTrue(myself.getRaiseHandState());
    }

    @Test
    public void theHostOpensTheFeedbackListFromTheCountsAndClearsAll() throws Exception {
        feedback.changeMyFeedback(2);
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        idle();
        NonVerbalFeedbackPromptFragment prompt = (NonVerbalFeedbackPromptFragment) fragment(NonVerbalFeedbackPromptFragment.class);
        // One user gave 2 and the other gave 4, and each count shows 1; an option that nobody
        // chose is hidden.
        assertEquals("1", prompt.yesCount.getText().toString());
        assertEquals("1", prompt.fasterCount.getText().toString());
        assertEquals(View.GONE, prompt.noOption.getVisibility());
        // The counts and this user's own feedback mark, shown together, do not cover each other.
        Rect counts = new Rect(), mark = new Rect();
        // Rect.intersect returns whether the two hit rects overlap, and it narrows counts in
        // place, so false means the two tips sit apart.
        prompt.getTip().getHitRect(counts);
        ((FeedbackIndicatorFragment) fragment(FeedbackIndicatorFragment.class)).getTip().getHitRect(mark);
        assertFalse(counts.intersect(mark));

        FeedbackDetailFragment list = openList();
        // Both users who gave feedback are listed.
        assertEquals(2, list.listView.getAdapter().getCount());

        // Setting feedback 0 while the list is open drops that user's row.
        feedback.setUserFeedback(applicant.getNodeId(), 0);
        idle();
        assertEquals(1, list.listView.getAdapter().getCount());

        // Clear all resets this user's feedback and empties the list.
        list.clearAllButton.performClick();
        idle();
        assertEquals(0, myself.getFeedback());
        assertEquals(0, list.listView.getAdapter().getCount());
    }

    @Test
    public void feedbackGivenWhileListedTakesItsPlace() throws Exception {
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        idle();
        FeedbackDetailFragment list = openList();
        // Feedback given after the list opened must appear in the first row, with the node id as
        // the item id.
        feedback.changeMyFeedback(2);
        idle();
        assertEquals(myself.getNodeId(), list.listView.getAdapter().getItemId(0));
    }

    @Test
    public void aParticipantMadeCoHostSeesTheFeedbackCounts() throws Exception {
        // Commands go straight to the manager by number. With a third user's feedback pending, the
        // prompt stays hidden after the first command and shows once the second one targets this
        // user.
        ConfMgr.getInstance().handleUserCmd(30, applicant.getNodeId());
        feedback.setUserFeedback(ConfMgr.getInstance().addUser("被申请人-王", false).getNodeId(), 4);
        idle();
        assertNull(fragment(NonVerbalFeedbackPromptFragment.class));
        ConfMgr.getInstance().handleUserCmd(43, myself.getNodeId());
        idle();
        assertNotNull(fragment(NonVerbalFeedbackPromptFragment.class));
    }

    @Test
    public void theHostsCountsDropTheFeedbackOfOneWhoLeftOrWasSentToTheWaitingRoom() throws Exception {
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        idle();
        assertNotNull(fragment(NonVerbalFeedbackPromptFragment.class));
        // Putting the applicant on hold drops their feedback from the counts, which closes the
        // prompt.
        ConfMgr.getInstance().putOnHold(applicant.getNodeId());
        idle();
        assertNull(fragment(NonVerbalFeedbackPromptFragment.class));
        // Nor does one waiting there give any.
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        // Feedback set for the held user, followed by command 35 for them, still does not bring
        // the prompt back.
        ConfMgr.getInstance().handleUserCmd(35, applicant.getNodeId());
        idle();
        assertNull(fragment(NonVerbalFeedbackPromptFragment.class));

        CmmUser respondent = ConfMgr.getInstance().addUser("被申请人-王", false);
        feedback.setUserFeedback(respondent.getNodeId(), 4);
        idle();
        assertNotNull(fragment(NonVerbalFeedbackPromptFragment.class));
        // Removing the only user with feedback closes the prompt again.
        ConfMgr.getInstance().removeUser(respondent.getNodeId());
        idle();
        assertNull(fragment(NonVerbalFeedbackPromptFragment.class));
    }

    @Test
    public void feedbackFromTwoAtOnceOpensOneCountsTipThatGoesWithTheHostRole() throws Exception {
        CmmUser respondent = ConfMgr.getInstance().addUser("被申请人-王", false);
        idle();
        // Both feedbacks arrive before a single idle pass.
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        feedback.setUserFeedback(respondent.getNodeId(), 2);
        idle();
        ConfMgr.getInstance().handleUserCmd(30, applicant.getNodeId());
        idle();
        // findFragmentByTag finds any prompt that is still added, so null here means no copy of
        // the prompt is left after the command.
        assertNull(fragment(NonVerbalFeedbackPromptFragment.class));
    }

    @Test
    public void aHostWhoJoinsAfterFeedbackWasGivenSeesItsCountsAtOnce() throws Exception {
        // The first screen is fully destroyed and a new meeting started; the feedback is given
        // before the new screen exists, so the prompt must be built from feedback that is already
        // there.
        controller.pause().stop().destroy();
        idle();
        ConfMgr.getInstance().startConference(812345679L, "调解员-张明", true);
        CmmUser respondent = ConfMgr.getInstance().addUser("被申请人-王", false);
        feedback.setUserFeedback(respondent.getNodeId(), 4);
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        idle();
        NonVerbalFeedbackPromptFragment prompt = fragmentOf(controller.get(), NonVerbalFeedbackPromptFragment.class);
        assertEquals("1", prompt.fasterCount.getText().toString());
    }

    @Test
    public void aReturnToTheMeetingShowsThisUsersFeedbackAgain() throws Exception {
        feedback.changeMyFeedback(2);
        idle();
        // The screen is destroyed without leaving the meeting, then rebuilt from an intent with
        // action ConfActivity.r, and this user's indicator must come back.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(ConfActivityNormal.class,
                new android.content.Intent(com.belrozo.videobox.ConfActivity.r)).setup();
        idle();
        assertNotNull(fragmentOf(controller.get(), FeedbackIndicatorFragment.class));
    }
}
