// Stands in for the meeting SDK's Q&A engine (com.belrozo.videobox.confapp.qa.ZoomQAComponent), which no registry serves.
package com.belrozo.videobox.confapp.qa;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The meeting's questions, kept in memory in the order they arrived. Each change is told to the
 * ZoomQAUI listeners. The host or a panelist (a co-host, or a webinar participant who is not an
 * attendee) answers, dismisses and reopens them.
 */
public class ZoomQAComponent {

    private final LinkedHashMap<String, ZoomQAQuestion> questions = new LinkedHashMap<>();
    private int nextId;

    /** A question arrives from an attendee; returns its id. */
    public String receiveQuestion(String senderName, String text) {
        String id = "q" + (++nextId);
        questions.put(id, new ZoomQAQuestion(id, text, senderName));
        for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
            l.onReceiveQuestion(id);
        }
        return id;
    }

    /** Sends a typed answer to a question; the question counts as answered from then on. */
    public boolean addAnswer(String questionId, String text) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // Only the host or a panelist answers: one made an attendee with the answer box still open is refused.
        if (!isWebinarHost() && !isWebinarPanelist() || !answer(questionId, text, myself == null ? null : myself.getScreenName(), myself == null ? 0 : myself.getNodeId())) {
            return false;
        }
        for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
            l.onAddAnswer(questionId, false);
        }
        return true;
    }

    /** A host or panelist on another device answers a question (a server event the tests raise). */
    public boolean receiveAnswer(String questionId, String senderName, String text) {
        if (!answer(questionId, text, senderName, 0)) {
            return false;
        }
        for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
            l.onReceiveAnswer(questionId);
        }
        return true;
    }

    private boolean answer(String questionId, String text, String senderName, long senderNodeId) {
        ZoomQAQuestion q = questions.get(questionId);
        if (q == null || text == null || text.trim().isEmpty()) {
            return false;
        }
        q.answers.add(new ZoomQABasicItem(questionId + "a" + (q.answers.size() + 1), text.trim(), senderName));
        q.answers.get(q.answers.size() - 1).senderNodeId = senderNodeId;
        q.markedAsAnswered = true;
        return true;
    }

    /** A participant was renamed: the answers they sent show the new name, and the Q&A screens are told. */
    public void senderRenamed(CmmUser user) {
        for (ZoomQAQuestion q : questions.values()) {
            for (ZoomQABasicItem a : q.answers) {
                if (a.senderNodeId == user.getNodeId()) {
                    a.senderName = user.getScreenName();
                    for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
                        l.onAnswerSenderNameChanged(q.itemId, a.itemId);
                    }
                }
            }
        }
    }

    /** The participant with this node id, as the Q&A sees it; null when not in the meeting. */
    public ZoomQABuddy getBuddyByNodeID(long nodeId) {
        CmmUser user = ConfMgr.getInstance().getUserById(nodeId);
        return user == null ? null : new ZoomQABuddy(user);
    }

    public ZoomQAQuestion getQuestionByID(String questionId) {
        return questionId == null ? null : questions.get(questionId);
    }

    /** All questions, oldest first. */
    public List<ZoomQAQuestion> getAllQuestions() {
        return new ArrayList<>(questions.values());
    }

    public int getAnsweredQuestionCount() {
        int count = 0;
        for (ZoomQAQuestion q : questions.values()) {
            if (q.markedAsAnswered && !q.markedAsDismissed) {
                count++;
            }
        }
        return count;
    }

    public boolean upvoteQuestion(String questionId) {
        ZoomQAQuestion q = getQuestionByID(questionId);
        if (q == null || q.mySelfUpvoted) {
            return false;
        }
        q.mySelfUpvoted = true;
        q.upvoteNum++;
        for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
            l.onUpvoteQuestion(questionId, true);
        }
        return true;
    }

    public boolean revokeUpvoteQuestion(String questionId) {
        ZoomQAQuestion q = getQuestionByID(questionId);
        if (q == null || !q.mySelfUpvoted) {
            return false;
        }
        q.mySelfUpvoted = false;
        q.upvoteNum--;
        for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
            l.onRevokeUpvoteQuestion(questionId, true);
        }
        return true;
    }

    public boolean dismissQuestion(String questionId) {
        return (isWebinarHost() || isWebinarPanelist()) && receiveDismiss(questionId);
    }

    /** A host or panelist on another device dismisses a question (a server event the tests raise). */
    public boolean receiveDismiss(String questionId) {
        ZoomQAQuestion q = getQuestionByID(questionId);
        if (q == null || q.markedAsDismissed) {
            return false;
        }
        q.markedAsDismissed = true;
        // A dismissed question is no longer being answered live.
        q.living = false;
        for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
            l.onQuestionMarkedAsDismissed(questionId);
        }
        return true;
    }

    public boolean reopenQuestion(String questionId) {
        ZoomQAQuestion q = getQuestionByID(questionId);
        if (q == null || !isWebinarHost() && !isWebinarPanelist() || !q.markedAsDismissed) {
            return false;
        }
        q.markedAsDismissed = false;
        for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
            l.onReopenQuestion(questionId);
        }
        return true;
    }

    /** The host starts answering a question by voice. */
    public boolean startLiving(String questionId) {
        ZoomQAQuestion q = getQuestionByID(questionId);
        if (q == null || q.living || q.markedAsDismissed) {
            return false;
        }
        q.living = true;
        for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
            l.onUserLivingReply(questionId);
        }
        return true;
    }

    /** Ends a live answer, which marks the question answered; fails when none is going on. */
    public boolean endLiving(String questionId) {
        ZoomQAQuestion q = getQuestionByID(questionId);
        if (q == null || !q.living) {
            return false;
        }
        q.living = false;
        q.markedAsAnswered = true;
        for (ZoomQAUI.IZoomQAUIListener l : ZoomQAUI.getInstance().all()) {
            l.onQuestionMarkedAsAnswered(questionId);
        }
        return true;
    }

    /** Q&A cannot run while the meeting is streamed elsewhere; the stand-in streams nowhere. */
    public boolean isStreamConflict() {
        return false;
    }

    public boolean isWebinarHost() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && myself.isHost();
    }

    public boolean isWebinarPanelist() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        return myself != null && new ZoomQABuddy(myself).getRole() == 1;
    }
}
