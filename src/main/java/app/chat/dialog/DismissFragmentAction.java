package app.chat.dialog;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Dismisses the element it runs on, which must be a DismissibleFragment. The constructor argument
 * is unused.
 */
public class DismissFragmentAction extends EventAction {
    public DismissFragmentAction(DismissibleFragment aNullableFragment) {
    }

    @Override
    public void run(IUIElement iUIElement) {
        ((DismissibleFragment) iUIElement).dismiss();
    }
}
