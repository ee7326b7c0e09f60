package common.qa;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.collection.SparseArrayCompat;

import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.ptapp.MonitorLogService;
import com.belrozo.videobox.confapp.qa.ZoomQABasicItem;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.cache.sparse.SparseData;
import app.chat.dialog.QuestionItem;
import app.conf.more.ScheduledMeeting;

/**
 * Builds the Q&A tabs from the meeting's questions: mode 2 the open ones, 3 the answered ones,
 * 4 the dismissed ones.
 */
public class QaUtils {

    private static boolean inMode(ZoomQAQuestion q, int mode) {
        switch (mode) {
            case 2:
                return !q.isMarkedAsDismissed() && !q.isMarkedAsAnswered();
            case 3:
                return !q.isMarkedAsDismissed() && q.isMarkedAsAnswered();
            case 4:
                return q.isMarkedAsDismissed();
            default:
                return false;
        }
    }

    /**
     * Each question of the mode, then (for a host or panelist on an open question) its answer
     * actions or its live answer, then its answers when its id is in expandedIds, and the toggle
     * that shows or hides them.
     */
    public static List<QuestionItem> buildItems(int mode, Map<String, String> expandedIds) {
        List<QuestionItem> items = new ArrayList<>();
        ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
        if (component == null) {
            return items;
        }
        boolean canAnswer = component.isWebinarHost() || component.isWebinarPanelist();
        for (ZoomQAQuestion q : component.getAllQuestions()) {
            if (!inMode(q, mode)) {
                continue;
            }
            String id = q.getItemID();
            items.add(new QuestionItem(1, id, q));
            if (canAnswer && mode == 2) {
                items.add(new QuestionItem(q.isLiving() ? 8 : 6, id, q));
            }
            List<ZoomQABasicItem> answers = q.getAnswers();
            if (!answers.isEmpty()) {
                if (expandedIds.containsKey(id)) {
                    for (ZoomQABasicItem answer : answers) {
                        items.add(new QuestionItem(2, id, answer));
                    }
                }
                items.add(new QuestionItem(7, id, q));
            }
        }
        return items;
    }

    public static int questionCount(int mode) {
        ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
        int count = 0;
        if (component != null) {
            for (ZoomQAQuestion q : component.getAllQuestions()) {
                if (inMode(q, mode)) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The question is still in the meeting's Q&A. */
    public static boolean isRelevantQuestion(String questionId) {
        ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
        return component != null && component.getQuestionByID(questionId) != null;
    }

    /** The answered question is still in the meeting's Q&A. */
    public static boolean isRelevantAnswer(String questionId) {
        return isRelevantQuestion(questionId);
    }

    /** Reports that the user started a scheduled meeting as its host (start time and length). */
    public static void startMeeting(ScheduledMeeting meeting) {
        SparseArrayCompat<Long> longs = new SparseArrayCompat<>();
        longs.put(15, meeting.startTime);
        longs.put(16, (long) meeting.duration);
        MonitorLogService.eventTrack(new SparseData(0, 0, 0, 4, new SparseBooleanArray(), new SparseIntArray(), longs,
                new SparseArray<String>(), new SparseArray<Serializable>(), null));
    }

    /** Whether the text is a personal link name rather than a meeting number: not only digits and spaces. */
    public static boolean isPersonalLink(String s) {
        return s != null && !s.trim().isEmpty() && !s.trim().matches("[0-9 ]+");
    }

    /** Views are only touched on the main thread; anything else is a fault of the caller. */
    public static void checkState() {
        if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Not on the main thread");
        }
    }
}
