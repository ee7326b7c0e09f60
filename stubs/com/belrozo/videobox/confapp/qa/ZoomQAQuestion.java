// Stands in for the meeting SDK's Q&A question (com.belrozo.videobox.confapp.qa.ZoomQAQuestion), which no registry serves.
package com.belrozo.videobox.confapp.qa;

import java.util.ArrayList;
import java.util.List;

/**
 * A question with its answers, votes and state: answered (by text or live), dismissed, or being
 * answered live.
 */
public class ZoomQAQuestion extends ZoomQABasicItem {

    final List<ZoomQABasicItem> answers = new ArrayList<>();
    int upvoteNum;
    boolean mySelfUpvoted;
    boolean markedAsAnswered;
    boolean markedAsDismissed;
    boolean living;

    ZoomQAQuestion(String itemId, String text, String senderName) {
        super(itemId, text, senderName);
    }

    public boolean isMySelfUpvoted() {
        return mySelfUpvoted;
    }

    public int getUpvoteNum() {
        return upvoteNum;
    }

    public boolean isMarkedAsAnswered() {
        return markedAsAnswered;
    }

    public boolean isMarkedAsDismissed() {
        return markedAsDismissed;
    }

    public boolean isLiving() {
        return living;
    }

    public List<ZoomQABasicItem> getAnswers() {
        return new ArrayList<>(answers);
    }
}
