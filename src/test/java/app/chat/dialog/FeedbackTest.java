package app.chat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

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
        ConfMgr.getInstance().startConference(812345678L, "调解员-张明", true);
        myself = ConfMgr.getInstance().getMyself();
        applicant = ConfMgr.getInstance().addUser("申请人-李", false);
        feedback = ConfMgr.getInstance().getFeedbackMgr();
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        conf = controller.get();
    }

    @After
    public void leaveMeeting() {
        ConfMgr.getInstance().leaveConference();
        controller.destroy();
    }

    @Test
    public void theMeetingsEndClosesTheFeedbackPromptAndPicker() throws Exception {
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        feedback.changeMyFeedback(2);
        idle();
        ((FeedbackIndicatorFragment) conf.getSupportFragmentManager().findFragmentByTag(FeedbackIndicatorFragment.class.getName()))
                .imageView.performClick();
        idle();
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackDialog.class.getName()) != null);
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName()) != null);

        ConfMgr.getInstance().leaveConference();
        idle();

        assertNull(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackDialog.class.getName()));
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName()));
    }

    @Test
    public void aParticipantChangesAndThenClearsTheirFeedbackFromTheIndicator() throws Exception {
        feedback.changeMyFeedback(2);
        idle();
        FeedbackIndicatorFragment tip = (FeedbackIndicatorFragment) conf.getSupportFragmentManager()
                .findFragmentByTag(FeedbackIndicatorFragment.class.getName());

        tip.imageView.performClick();
        idle();
        NonVerbalFeedbackDialog picker = (NonVerbalFeedbackDialog) conf.getSupportFragmentManager()
                .findFragmentByTag(NonVerbalFeedbackDialog.class.getName());
        ViewGroup options = picker.feedbackView;
        assertTrue(options.getChildAt(1).isSelected());
        options.getChildAt(2).performClick();
        idle();
        assertEquals(3, myself.getFeedback());
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackDialog.class.getName()));
        assertTrue(tip.isAdded());

        tip.imageView.performClick();
        idle();
        picker = (NonVerbalFeedbackDialog) conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackDialog.class.getName());
        picker.clearButton.performClick();
        idle();
        assertEquals(0, myself.getFeedback());
        assertFalse(tip.isAdded());
    }

    @Test
    public void aHandRaisedFromTheMoreMenuShowsAsTheUsersFeedbackAndClearingItLowersTheHand() throws Exception {
        conf.findViewById(R.id.btnMore).performClick();
        idle();
        ((app.conf.more.MoreOptionsTip) conf.getSupportFragmentManager().findFragmentByTag(
                app.conf.more.MoreOptionsTip.class.getName())).feedbackView.getChildAt(0).performClick();
        idle();
        assertTrue(myself.getRaiseHandState());
        FeedbackIndicatorFragment tip = (FeedbackIndicatorFragment) conf.getSupportFragmentManager()
                .findFragmentByTag(FeedbackIndicatorFragment.class.getName());
        assertTrue(tip != null && tip.isAdded());

        tip.imageView.performClick();
        idle();
        ((NonVerbalFeedbackDialog) conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackDialog.class.getName()))
                .clearButton.performClick();
        idle();
        assertFalse(myself.getRaiseHandState());
        assertFalse(tip.isAdded());
    }

    @Test
    public void theHostOpensTheFeedbackListFromTheCountsAndClearsAll() throws Exception {
        feedback.changeMyFeedback(2);
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        idle();
        NonVerbalFeedbackPromptFragment prompt = (NonVerbalFeedbackPromptFragment) conf.getSupportFragmentManager()
                .findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName());
        assertEquals("1", prompt.yesCount.getText().toString());
        assertEquals("1", prompt.fasterCount.getText().toString());
        assertEquals(View.GONE, prompt.noOption.getVisibility());

        prompt.feedbackPanel.performClick();
        idle();
        SimpleActivity page = Robolectric.buildActivity(SimpleActivity.class, shadowOf(conf).getNextStartedActivity()).setup().get();
        idle();
        FeedbackDetailFragment list = (FeedbackDetailFragment) page.v0();
        assertEquals(2, list.listView.getAdapter().getCount());

        feedback.setUserFeedback(applicant.getNodeId(), 0);
        idle();
        assertEquals(1, list.listView.getAdapter().getCount());

        list.clearAllButton.performClick();
        idle();
        assertEquals(0, myself.getFeedback());
        assertEquals(0, list.listView.getAdapter().getCount());
    }

    @Test
    public void aParticipantMadeCoHostSeesTheFeedbackCounts() throws Exception {
        ConfMgr.getInstance().handleUserCmd(30, applicant.getNodeId());
        feedback.setUserFeedback(ConfMgr.getInstance().addUser("被申请人-王", false).getNodeId(), 4);
        idle();
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName()));
        ConfMgr.getInstance().handleUserCmd(43, myself.getNodeId());
        idle();
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName()) != null);
    }

    @Test
    public void theHostsCountsDropTheFeedbackOfOneWhoLeft() throws Exception {
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        idle();
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName()) != null);
        ConfMgr.getInstance().removeUser(applicant.getNodeId());
        idle();
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName()));
    }

    @Test
    public void theHostsCountsDropTheFeedbackOfOneSentToTheWaitingRoom() throws Exception {
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        idle();
        assertTrue(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName()) != null);
        ConfMgr.getInstance().putOnHold(applicant.getNodeId());
        idle();
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName()));
    }

    @Test
    public void feedbackFromTwoAtOnceOpensOneCountsTipThatGoesWithTheHostRole() throws Exception {
        CmmUser respondent = ConfMgr.getInstance().addUser("被申请人-王", false);
        idle();
        feedback.setUserFeedback(applicant.getNodeId(), 4);
        feedback.setUserFeedback(respondent.getNodeId(), 2);
        idle();
        ConfMgr.getInstance().handleUserCmd(30, applicant.getNodeId());
        idle();
        assertNull(conf.getSupportFragmentManager().findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName()));
    }

    @Test
    public void aHostWhoJoinsAfterFeedbackWasGivenSeesItsCountsAtOnce() throws Exception {
        controller.pause().stop().destroy();
        idle();
        ConfMgr.getInstance().startConference(812345679L, "调解员-张明", true);
        CmmUser respondent = ConfMgr.getInstance().addUser("被申请人-王", false);
        feedback.setUserFeedback(respondent.getNodeId(), 4);
        controller = Robolectric.buildActivity(ConfActivityNormal.class).setup();
        idle();
        NonVerbalFeedbackPromptFragment prompt = (NonVerbalFeedbackPromptFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag(NonVerbalFeedbackPromptFragment.class.getName());
        assertEquals("1", prompt.fasterCount.getText().toString());
    }
}
