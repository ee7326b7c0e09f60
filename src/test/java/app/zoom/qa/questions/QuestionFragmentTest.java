/*
 * Robolectric tests of the meeting's Q&A pages. Before each test ConfMgr starts a meeting with
 * this user as host; individual tests restart it as a webinar or as a plain participant, and
 * change roles through ConfMgr. Questions, answers, upvotes and dismissals go through
 * ZoomQAComponent. Each test then checks the QuestionFragment lists, the answer and confirm
 * dialogs, and the label on the meeting's Q&A button. QuestionFragment mode 2 shows open questions
 * and mode 3 answered ones. Through the Q&A button's tab list, index 0 opens the open questions, 1
 * the answered ones and 2 the dismissed ones. For a user who may answer, an open question takes
 * two rows, the question and its actions, which become one row once answering is no longer
 * offered.
 */
package app.zoom.qa.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.AppTestBase;
import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.chat.dialog.QuestionItem;

import us.zoom.androidlib.app.ZMActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The meeting's Q&A tabs, as the host sees them. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFragmentTest extends AppTestBase {

    private final ConfMgr confMgr = ConfMgr.getInstance();
    /**
     * Set after the meeting starts, and read again in tests that start a new meeting or open the
     * meeting screen.
     */
    private ZoomQAComponent qa;

    @Before
    public void startMeetingAsHost() {
        // Starts a meeting with this user as host.
        confMgr.startConference(812345678L, "调解员-张明", true);
        qa = confMgr.getQAComponent();
    }

    private QuestionFragment open(int mode) throws Exception {
        // Opens a page for the given mode and returns the fragment hosted in it.
        return (QuestionFragment) openPage(QuestionFragment.class, QuestionFragment.newInstance(mode).getArguments()).get().v0();
    }

    /** The Q&A button offers the open, answered (and to the host, dismissed) questions: the one at {@code index} opens. */
    private QuestionFragment fromQaButton(ConfActivityNormal conf, int index) throws Exception {
        conf.findViewById(R.id.btnQA).performClick();
        // Picks the tab by its position in the dialog the Q&A button shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        // The chosen tab opens in a new SimpleActivity started from the meeting; idle lets its
        // fragment load.
        SimpleActivity page = nextScreen(conf, SimpleActivity.class).get();
        idle();
        return (QuestionFragment) page.v0();
    }

    /** The webinar 申请人-李 attends, 调解员-张明 hosting. */
    private void attendWebinar() {
        confMgr.startWebinar(812345678L, "申请人-李", false);
        confMgr.addUser("调解员-张明", true);
        // This user is downgraded after the host is added, leaving the host to answer.
        confMgr.downgradeToAttendee(myNodeId());
    }

    private static ActivityController<ConfActivityNormal> openMeeting() {
        return Robolectric.buildActivity(ConfActivityNormal.class).setup();
    }

    /** Answer tapped on the open question (row 1), the answer typed in its box; the box. */
    private AlertDialog typeAnswer(QuestionFragment open, String answer) {
        // Row 1 is the open question's action row, and its positive action opens the answer
        // dialog.
        row(open, 1).findViewById(R.id.txtPositive).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(answer);
        return dialog;
    }

    /** A long press on the first question, confirmed: it is dismissed (or, among the dismissed, reopened). */
    private void dismissOrReopen(QuestionFragment list) throws Exception {
        // A long press asks for confirmation; the positive button applies it.
        row(list, 0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private View row(QuestionFragment f, int position) {
        RecyclerView list = f.recyclerView;
        // RecyclerView only binds rows once measured and laid out, so this runs on every call to
        // reflect the latest data.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1600);
        // findViewByPosition returns only rows the layout placed.
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void turningThePhoneKeepsTheAnswerBeingTyped() throws Exception {
        ZMActivity from = Robolectric.buildActivity(ZMActivity.class).setup().get();
        // Opens the open-questions page by launching it from another activity, so recreate can
        // rebuild it.
        SimpleActivity.C0(from, QuestionFragment.class.getName(), QuestionFragment.newInstance(2).getArguments(), 0, false, 0);
        ActivityController<SimpleActivity> page = nextScreen(app, SimpleActivity.class);
        qa.receiveQuestion("申请人-李", "调解什么时候开始？");
        idle();
        typeAnswer((QuestionFragment) page.get().v0(), "十点开始");
        // The answer dialog is open with text typed when the page is rebuilt.
        page.recreate();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog must be shown again and owned by the new activity, not the destroyed one.
        assertTrue(dialog.isShowing() && dialog.getOwnerActivity() == page.get());
        assertEquals("十点开始", ((EditText) shadowOf(dialog).getView()).getText().toString());
    }

    @Test
    public void theConfirmationToDismissAQuestionIsAskedAgainWhenThePhoneTurns() throws Exception {
        // A second open-questions page is built from the intent of the one open(2) made, so its
        // controller can recreate it.
        ActivityController<SimpleActivity> page = Robolectric.buildActivity(SimpleActivity.class, open(2).getActivity().getIntent()).setup();
        String id = qa.receiveQuestion("申请人-李", "需要带身份证吗？");
        idle();
        // The long press opens the dismiss confirmation, and the page is then rebuilt before
        // anything is confirmed.
        row((QuestionFragment) page.get().v0(), 0).performLongClick();
        page.recreate();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing() && confirm.getOwnerActivity() == page.get());
        // Confirming on the rebuilt page still dismisses the question.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(qa.getQuestionByID(id).isMarkedAsDismissed());
    }

    @Test
    public void theHostTypesAnAnswerAndTheQuestionMovesToAnswered() throws Exception {
        QuestionFragment open = open(2);
        // Before any question arrives, the open list shows its empty panel with the
        // no-open-question message.
        assertEquals(View.VISIBLE, open.emptyPanel.getVisibility());
        assertEquals(app.getString(R.string.zm_qa_msg_no_open_question), open.messageView.getText().toString());

        String id = qa.receiveQuestion("申请人-李", "调解什么时候开始？");
        idle();
        assertEquals(View.GONE, open.emptyPanel.getVisibility());
        // One open question gives two rows: the question and its actions.
        assertEquals(2, open.adapter.getItemCount());
        assertEquals("调解什么时候开始？", ((TextView) row(open, 0).findViewById(R.id.txtQuestion)).getText().toString());

        AlertDialog dialog = typeAnswer(open, "十点开始");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(qa.getQuestionByID(id).isMarkedAsAnswered());
        // Once answered, the question leaves the open list, which empties again.
        assertEquals(0, open.adapter.getItemCount());
        assertEquals(View.VISIBLE, open.emptyPanel.getVisibility());
        QuestionFragment answered = open(3);
        assertEquals(2, answered.adapter.getItemCount());
        // In the answered list row 1 is the fold toggle, showing the answer count.
        assertEquals("Show answers (1)", ((TextView) row(answered, 1).findViewById(R.id.txtMoreFeedback)).getText().toString());
        row(answered, 1).findViewById(R.id.plMoreFeedback).performClick();
        // Expanding adds the answer as row 1 and moves the toggle to row 2: 2 rows become 3.
        assertEquals(3, answered.adapter.getItemCount());
        assertEquals("十点开始", ((TextView) row(answered, 1).findViewById(R.id.txtAnswer)).getText().toString());
        // "Hide answers" folds them away again.
        row(answered, 2).findViewById(R.id.plMoreFeedback).performClick();
        assertEquals(2, answered.adapter.getItemCount());
        assertEquals("Show answers (1)", ((TextView) row(answered, 1).findViewById(R.id.txtMoreFeedback)).getText().toString());
    }

    @Test
    public void aScreenReaderIsToldWhetherThisUserUpvotedTheQuestion() throws Exception {
        android.view.accessibility.AccessibilityManager manager = (android.view.accessibility.AccessibilityManager)
                app.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        shadowOf(manager).setEnabled(true);
        // Touch exploration on makes the row's accessibility state worth checking.
        shadowOf(manager).setTouchExplorationEnabled(true);
        QuestionFragment open = open(2);
        qa.receiveQuestion("被申请人-王", "可以线上签字吗？");
        idle();
        assertFalse(row(open, 0).findViewById(R.id.llUpvote).createAccessibilityNodeInfo().isSelected());

        row(open, 0).findViewById(R.id.llUpvote).performClick();
        // The row is fetched again after the click because rebinding may replace the view.
        View upvote = row(open, 0).findViewById(R.id.llUpvote);
        assertEquals("Upvote, votes: 1", upvote.getContentDescription().toString());
        // The upvote control reports selected, with a description giving the vote count.
        assertTrue(upvote.createAccessibilityNodeInfo().isSelected());
    }

    @Test
    public void anAnswerShowsItsSendersNewNameOnceTheyRenamed() throws Exception {
        QuestionFragment answered = open(3);
        String id = qa.receiveQuestion("申请人-李", "调解什么时候开始？");
        // The answer is sent as this user, the host, so its sender shows the host's name.
        qa.addAnswer(id, "十点开始");
        idle();
        row(answered, 1).findViewById(R.id.plMoreFeedback).performClick();
        assertEquals("调解员-张明", ((TextView) row(answered, 1).findViewById(R.id.txtSender)).getText().toString());

        // Renaming this user must update the sender shown on an answer already listed.
        confMgr.changeUserNameByID("调解员-张明（主持）", myNodeId());
        idle();
        assertEquals("调解员-张明（主持）", ((TextView) row(answered, 1).findViewById(R.id.txtSender)).getText().toString());
    }

    @Test
    public void upvoteTogglesAndALiveAnswerMarksTheQuestionAnswered() throws Exception {
        QuestionFragment open = open(2);
        String id = qa.receiveQuestion("被申请人-王", "可以线上签字吗？");
        idle();

        row(open, 0).findViewById(R.id.llUpvote).performClick();
        assertTrue(qa.getQuestionByID(id).isMySelfUpvoted());
        row(open, 0).findViewById(R.id.llUpvote).performClick();
        assertFalse(qa.getQuestionByID(id).isMySelfUpvoted());
        // A second tap takes the upvote back, leaving the count at 0.
        assertEquals(0, qa.getQuestionByID(id).getUpvoteNum());

        // The negative action on row 1 starts answering the question live.
        row(open, 1).findViewById(R.id.txtNegative).performClick();
        idle();
        assertTrue(qa.getQuestionByID(id).isLiving());
        assertEquals(View.VISIBLE, row(open, 1).findViewById(R.id.txtLiving).getVisibility());
        // The positive action ends the live answer and marks the question answered.
        row(open, 1).findViewById(R.id.txtPositive).performClick();
        idle();
        assertTrue(qa.getQuestionByID(id).isMarkedAsAnswered());
        assertEquals(0, open.adapter.getItemCount());

        // A stale "Done" row whose live answer has already ended: the fragment says it failed.
        open.adapter.setItems(Arrays.asList(new QuestionItem(8, id, qa.getQuestionByID(id))));
        row(open, 0).findViewById(R.id.txtPositive).performClick();
        assertEquals(app.getString(R.string.zm_qa_msg_mark_live_answer_done_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHostDismissesAQuestionFromTheMeetingsQaButtonAndReopensItFromTheDismissedList() throws Exception {
        ActivityController<ConfActivityNormal> conf = openMeeting();
        QuestionFragment open = fromQaButton(conf.get(), 0);
        String id = qa.receiveQuestion("申请人-李", "需要带身份证吗？");
        idle();

        // Dismissing it from the open list empties that list.
        dismissOrReopen(open);
        assertTrue(qa.getQuestionByID(id).isMarkedAsDismissed());
        assertEquals(0, open.adapter.getItemCount());

        // Index 2 opens the dismissed questions, offered here because this user hosts.
        QuestionFragment dismissed = fromQaButton(conf.get(), 2);
        dismissOrReopen(dismissed);
        assertFalse(qa.getQuestionByID(id).isMarkedAsDismissed());
        // Reopening the only dismissed question leaves the dismissed list with its empty message.
        assertEquals(app.getString(R.string.zm_qa_msg_no_dismissed_question_34305), dismissed.messageView.getText().toString());
        conf.destroy();
    }

    @Test
    public void theQaTabsOpenWhenTheHostRoleIsHandedOnOfferNoDismissedQuestions() throws Exception {
        ActivityController<ConfActivityNormal> conf = openMeeting();
        conf.get().findViewById(R.id.btnQA).performClick();
        AlertDialog tabs = ShadowAlertDialog.getLatestAlertDialog();
        // Command 30 is sent for a newly added user while the tab list is showing.
        confMgr.handleUserCmd(30, confMgr.addUser("被申请人-王", false).getNodeId());
        idle();
        // Either the tab list has closed, or it lists only two tabs, without the dismissed one.
        assertTrue(!tabs.isShowing() || tabs.getListView().getAdapter().getCount() == 2);
        conf.destroy();
    }

    @Test
    public void aWebinarPanelistGetsTheAnswerActionsOfAnOpenQuestion() throws Exception {
        // This user joins a webinar without hosting, and the host is added next.
        confMgr.startWebinar(812345678L, "调解员-张明", false);
        confMgr.addUser("主持人-赵", true);
        QuestionFragment open = open(2);
        confMgr.getQAComponent().receiveQuestion("申请人-李", "需要带身份证吗？");
        idle();
        assertEquals(2, open.adapter.getItemCount());
        // Row 1 is type 6, the action row offered to a user who may answer.
        assertEquals(6, open.adapter.getItem(1).type);

        // Made an attendee, the panelist's open Q&A page no longer offers to answer or dismiss.
        confMgr.downgradeToAttendee(myNodeId());
        idle();
        // Downgraded to attendee, the action row goes, leaving one row.
        assertEquals(1, open.adapter.getItemCount());
    }

    @Test
    public void aCoHostWithdrawnWithTheOpenQuestionsInFrontIsNoLongerOfferedToAnswer() throws Exception {
        confMgr.startConference(812345678L, "申请人-李", false);
        confMgr.addUser("调解员-张明", true);
        // Command 43 is sent for this user before the page opens; with it the open question gets
        // an action row.
        confMgr.handleUserCmd(43, myNodeId());
        QuestionFragment open = open(2);
        confMgr.getQAComponent().receiveQuestion("被申请人-王", "几点开始？");
        idle();
        assertEquals(2, open.adapter.getItemCount());
        // After command 44 for this user the action row goes: 2 rows become 1.
        confMgr.handleUserCmd(44, myNodeId());
        idle();
        assertEquals(1, open.adapter.getItemCount());
    }

    @Test
    public void aPanelistMadeAnAttendeeWithTheAnswerBoxOpenCannotAnswer() throws Exception {
        confMgr.startWebinar(812345678L, "律师-赵", false);
        confMgr.addUser("调解员-张明", true);
        QuestionFragment open = open(2);
        String id = confMgr.getQAComponent().receiveQuestion("申请人-李", "需要带身份证吗？");
        idle();
        AlertDialog dialog = typeAnswer(open, "需要");
        confMgr.downgradeToAttendee(myNodeId());
        idle();
        // The dialog may or may not still be open after the downgrade; if it is, OK is pressed
        // anyway.
        if (dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        // Either way the question must not end up answered.
        assertFalse(confMgr.getQAComponent().getQuestionByID(id).isMarkedAsAnswered());
    }

    @Test
    public void aWebinarAttendeeSeesTheAnsweredCountOnTheQaButton() throws Exception {
        attendWebinar();
        ActivityController<ConfActivityNormal> conf = openMeeting();
        // Read again because attendWebinar started a new meeting.
        qa = confMgr.getQAComponent();
        String id = qa.receiveQuestion("申请人-李", "需要带身份证吗？");
        qa.receiveAnswer(id, "调解员-张明", "需要");
        idle();
        // An attendee's Q&A button shows the count of answered questions, 1 here.
        assertEquals(app.getString(R.string.zm_btn_toolbar_qa_count, 1),
                ((TextView) conf.get().findViewById(R.id.btnQA)).getText().toString());

        // The button leads the attendee to the answered question and its answer.
        QuestionFragment answered = fromQaButton(conf.get(), 1);
        assertEquals(2, answered.adapter.getItemCount());
        row(answered, 1).findViewById(R.id.plMoreFeedback).performClick();
        assertEquals("需要", ((TextView) row(answered, 1).findViewById(R.id.txtAnswer)).getText().toString());
        // The host dismissing it takes it off the count.
        qa.receiveDismiss(id);
        idle();
        // After the host dismisses it the count is gone and the button shows its plain label.
        assertEquals(app.getString(R.string.zm_btn_toolbar_qa), ((TextView) conf.get().findViewById(R.id.btnQA)).getText().toString());
        conf.destroy();
    }

    @Test
    public void aParticipantPutInTheWaitingRoomLeavesTheQuestionsForTheWaitingRoom() throws Exception {
        confMgr.startConference(812345678L, "申请人-李", false);
        confMgr.addUser("调解员-张明", true);
        ActivityController<ConfActivityNormal> conf = openMeeting();
        QuestionFragment open = fromQaButton(conf.get(), 0);
        // Putting this user in the waiting room finishes the Q&A page open in front.
        confMgr.putOnHold(myNodeId());
        idle();
        assertTrue(open.requireActivity().isFinishing());
        conf.destroy();
    }

    @Test
    public void putInTheWaitingRoomWhileTheQuestionsAreAwayClosesThemOnReturn() throws Exception {
        confMgr.startConference(812345678L, "申请人-李", false);
        confMgr.addUser("调解员-张明", true);
        ActivityController<ConfActivityNormal> conf = openMeeting();
        conf.get().findViewById(R.id.btnQA).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ActivityController<SimpleActivity> page = nextScreen(conf.get(), SimpleActivity.class);
        // The page is paused and stopped so the waiting-room change happens while it is hidden.
        page.pause().stop();
        confMgr.putOnHold(myNodeId());
        // On resuming, the page sees the change and finishes.
        page.restart().start().resume();
        assertTrue(page.get().isFinishing());
        conf.destroy();
    }

    @Test
    public void anAttendeeMadePanelistAndBackSeesTheAnsweredCountOfNow() throws Exception {
        attendWebinar();
        long me = myNodeId();
        ActivityController<ConfActivityNormal> conf = openMeeting();
        qa = confMgr.getQAComponent();
        qa.receiveAnswer(qa.receiveQuestion("申请人-李", "需要带身份证吗？"), "调解员-张明", "需要");
        confMgr.promotePanelist(me);
        idle();
        TextView button = conf.get().findViewById(R.id.btnQA);
        // As a panelist this user sees the plain label despite one answered question.
        assertEquals(app.getString(R.string.zm_btn_toolbar_qa), button.getText().toString());

        qa.receiveAnswer(qa.receiveQuestion("被申请人-王", "几点开始？"), "调解员-张明", "九点");
        confMgr.downgradeToAttendee(me);
        idle();
        // Downgraded again, the label counts both answered questions, including the one answered
        // while a panelist: 2, not the 1 from before.
        assertEquals(app.getString(R.string.zm_btn_toolbar_qa_count, 2), button.getText().toString());
        conf.destroy();
    }

    @Test
    public void anAttendeeBackOnTheMeetingScreenSeesTheAnsweredCount() throws Exception {
        attendWebinar();
        qa = confMgr.getQAComponent();
        qa.receiveAnswer(qa.receiveQuestion("申请人-李", "需要带身份证吗？"), "调解员-张明", "需要");
        ZMActivity from = Robolectric.buildActivity(ZMActivity.class).setup().get();
        // The meeting screen is launched from another activity; its Q&A button must show the count
        // from its first frame.
        com.belrozo.videobox.ConfActivity.w1(from);
        ActivityController<ConfActivityNormal> conf = nextScreen(from, ConfActivityNormal.class);
        assertEquals(app.getString(R.string.zm_btn_toolbar_qa_count, 1),
                ((TextView) conf.get().findViewById(R.id.btnQA)).getText().toString());
        conf.destroy();
    }

    @Test
    public void aQuestionDismissedWhileAnsweredLiveComesBackOpenWithoutTheLiveAnswer() throws Exception {
        ActivityController<ConfActivityNormal> conf = openMeeting();
        QuestionFragment open = fromQaButton(conf.get(), 0);
        String id = qa.receiveQuestion("申请人-李", "需要带身份证吗？");
        idle();
        // The question is being answered live when it is dismissed.
        row(open, 1).findViewById(R.id.txtNegative).performClick();
        dismissOrReopen(open);

        QuestionFragment dismissed = fromQaButton(conf.get(), 2);
        dismissOrReopen(dismissed);
        QuestionFragment reopened = fromQaButton(conf.get(), 0);
        // Reopened, it is back in the open list with its action row, type 6.
        assertEquals(6, reopened.adapter.getItem(1).type);
        assertEquals(View.GONE, row(reopened, 1).findViewById(R.id.txtLiving).getVisibility());
        // The live answer is not restored: no live marker, and the question is not living.
        assertFalse(qa.getQuestionByID(id).isLiving());
        conf.destroy();
    }

    @Test
    public void anAnswerBoxOpenOnAQuestionAnotherHostDismissesSendsNoAnswerToIt() throws Exception {
        QuestionFragment open = open(2);
        String id = qa.receiveQuestion("申请人-李", "需要带身份证吗？");
        idle();
        AlertDialog dialog = typeAnswer(open, "需要");
        // Another host dismisses the question while this user's answer box is open.
        qa.dismissQuestion(id);
        idle();
        // If the box is still showing, OK is pressed; either way no answer may reach the question.
        if (dialog.isShowing()) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertTrue(qa.getQuestionByID(id).getAnswers().isEmpty());
        // The box is closed after the dismissal.
        assertFalse(dialog.isShowing());
    }
}
