package app.chat.dialog;

import app.ui.base.MessageDialog;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Dismisses the element it runs on, which must be a MessageDialog. The constructor argument
 * is unused.
 */
public class DismissFragmentAction extends EventAction {
    public DismissFragmentAction(MessageDialog aNullableFragment) {
    }

    @Override
    public void run(IUIElement iUIElement) {
        ((MessageDialog) iUIElement).dismiss();
    }
}
