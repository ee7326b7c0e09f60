/*
 * Event action that rebuilds a feedback detail page's list when participants join or leave.
 */
package app.chat.dialog;

import com.belrozo.videobox.view.NonVerbalFeedbackListView;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/** Participants joined or left: the feedback list is rebuilt. */
public class UserEventAction extends EventAction {

    public UserEventAction(FeedbackDetailFragment owner, String name) {
        super(name);
    }

    @Override
    public void run(IUIElement element) {
        // run casts the element it is given, so that element must be a FeedbackDetailFragment.
        NonVerbalFeedbackListView listView = ((FeedbackDetailFragment) element).listView;
        listView.a_5.a.clear();
        listView.b(listView.a_5);
        listView.a_5.notifyDataSetChanged();
    }
}
