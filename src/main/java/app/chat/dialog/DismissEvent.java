/*
 * An event action that, when run, casts the UI element it receives to NonVerbalFeedbackDialog and
 * dismisses it.
 */
package app.chat.dialog;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class DismissEvent extends EventAction {
    public DismissEvent(NonVerbalFeedbackDialog dialog, String methodName) {
        super(methodName);
    }

    @Override
    public void run(IUIElement iuiElement) {
        ((NonVerbalFeedbackDialog)iuiElement).dismiss();
    }
}
