package app.chat.dialog;

import com.belrozo.videobox.view.NonVerbalFeedbackListView;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * The host cleared all non-verbal feedback: the indicator tip closes, the picker and the counts
 * tip refresh (closing when nothing is left), the list is rebuilt.
 */
public class FeedbackClearedAction extends EventAction {

    public FeedbackClearedAction(IUIElement owner, String name) {
        super(name);
    }

    @Override
    public void run(IUIElement element) {
        if (element instanceof FeedbackIndicatorFragment) {
            ((FeedbackIndicatorFragment) element).refreshFeedbackIcon();
        } else if (element instanceof NonVerbalFeedbackDialog) {
            ((NonVerbalFeedbackDialog) element).refreshFeedback();
        } else if (element instanceof NonVerbalFeedbackPromptFragment) {
            ((NonVerbalFeedbackPromptFragment) element).refreshFeedbackCounts();
        } else if (element instanceof FeedbackDetailFragment) {
            NonVerbalFeedbackListView listView = ((FeedbackDetailFragment) element).listView;
            listView.a_5.a.clear();
            listView.b(listView.a_5);
            listView.a_5.notifyDataSetChanged();
        }
    }
}
