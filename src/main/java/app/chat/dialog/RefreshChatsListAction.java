/*
 * Event action that calls m on the group-create fragment's chats list view. The field is read when
 * run executes, so the action does nothing once that view is null.
 */
package app.chat.dialog;

import com.belrozo.videobox.view.mm.MMChatsListView;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class RefreshChatsListAction extends EventAction {
	public final GroupCreateFragment host;
	public RefreshChatsListAction(GroupCreateFragment host, String newState) {
		super(newState);
		this.host = host;
	}

	@Override
	public void run(IUIElement client) {
		MMChatsListView chatsListView = host.chatsListView;
		if (chatsListView != null) {
			chatsListView.m();
		}
	}
}
