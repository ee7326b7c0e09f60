/*
 * EventAction that, when run, calls r on the list view it was built with; the UI element passed to
 * run is not used.
 */
package app.meeting.contacts;

import com.belrozo.videobox.view.mm.MMMessageListView;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class MessageRefreshAction extends EventAction {
    public final MMMessageListView view;

    @Override
    public void run(IUIElement element) {
        MMMessageListView listView = this.view;
        String tag = MMMessageListView.a_5;
        listView.r();
    }

    public MessageRefreshAction(MMMessageListView messageListView) {
        super();
        this.view = messageListView;
    }
}
