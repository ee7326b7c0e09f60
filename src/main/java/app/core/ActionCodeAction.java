/*
 * Queued UI action that, when run against a conference activity, forwards its stored action code
 * to e1, first calling b1(true) when the code is 2.
 */
package app.core;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ActionCodeAction extends EventAction {
    public final int actionCode;

    public ActionCodeAction(ConfActivity confActivity, String str, int actionCode) {
        super(str);
        this.actionCode = actionCode;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        // The element must be a ConfActivity, or this cast throws ClassCastException.
        ConfActivity confActivity = (ConfActivity) iUIElement;
        if (actionCode == 2) {
            confActivity.b1(true);
        }
        confActivity.e1(actionCode);
    }
}
