/*
 * Casts the observer passed to run to NonVerbalFeedbackPromptFragment and dismisses it; the dialog
 * given to the constructor is not stored, and only the message goes to the base class.
 */
package app.chat.dialog;

import androidx.annotation.NonNull;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * {@link EventAction} for dismissing the dialog.
 */
public class DismissDialogAction extends EventAction {
    public DismissDialogAction(@NonNull NonVerbalFeedbackPromptFragment dialog, String msg) {
        super(msg);
    }

    @Override
    public void run(@NonNull IUIElement observer) {
        NonVerbalFeedbackPromptFragment dialog = (NonVerbalFeedbackPromptFragment) observer;
        dialog.dismiss();
    }
}
