/*
 * Refreshes a non-verbal feedback screen when a participant's feedback changes. run picks the
 * refresh by the element's type. For the detail list it first looks up the user by userId.
 */
package app.chat.dialog;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * A participant's non-verbal feedback changed: refreshes the feedback screen it runs on (the
 * indicator tip, the picker dialog, the counts tip or the list).
 */
public class FeedbackChangedAction extends EventAction {
    public final long userId;

    public FeedbackChangedAction(IUIElement owner, String name) {
        // Neither constructor keeps the owner, and this one leaves userId at 0.
        this(owner, name, 0);
    }

    public FeedbackChangedAction(IUIElement owner, String name, long userId) {
        super(name);
        this.userId = userId;
    }

    @Override
    public void run(IUIElement element) {
        // An element of any other type is left as it is.
        if (element instanceof FeedbackIndicatorFragment) {
            ((FeedbackIndicatorFragment) element).refreshFeedbackIcon();
        } else if (element instanceof NonVerbalFeedbackDialog) {
            ((NonVerbalFeedbackDialog) element).refreshFeedback();
        } else if (element instanceof NonVerbalFeedbackPromptFragment) {
            ((NonVerbalFeedbackPromptFragment) element).refreshFeedbackCounts();
        } else if (element instanceof FeedbackDetailFragment) {
            // If the meeting no longer finds this userId, the detail list is left untouched.
            CmmUser user = ConfMgr.getInstance().getUserById(userId);
            if (user != null) {
                ((FeedbackDetailFragment) element).listView.c(user);
            }
        }
    }
}
