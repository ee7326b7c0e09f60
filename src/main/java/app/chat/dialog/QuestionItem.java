package app.chat.dialog;

import com.belrozo.videobox.confapp.qa.ZoomQABasicItem;

/**
 * One row of a Q&A list: 1 a question, 2 an answer, 6 the host's answer actions, 7 the toggle that
 * shows or hides a question's answers, 8 a live answer in progress.
 */
public class QuestionItem {

    public final int type;
    public final String itemId;
    public final ZoomQABasicItem basicItem;

    public QuestionItem(int type, String itemId, ZoomQABasicItem basicItem) {
        this.type = type;
        this.itemId = itemId;
        this.basicItem = basicItem;
    }
}
