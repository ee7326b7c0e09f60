/*
 * Event action that dismisses the message-list fragment given at construction, whatever UI element
 * run receives; the description string is handed to EventAction.
 */
package app.chat.dialog;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class DismissDialogAction2 extends EventAction {
	public final MessageListFragment dialog;
	public DismissDialogAction2(MessageListFragment dialog, String description) {
		super(description);
		this.dialog = dialog;
	}

	@Override
	public void run(IUIElement element) {
		dialog.dismiss();
	}
}
