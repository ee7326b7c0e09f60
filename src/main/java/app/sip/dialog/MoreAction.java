package app.sip.dialog;

import app.ui.dialog2.ActionItem;

/**
 * One choice of the in-call screen's More menu.
 */
public class MoreAction extends ActionItem {
    public static final int ACTION_HOLD = 0;
    public static final int ACTION_END = 1;

    public MoreAction(int action, String label) {
        super(action, label);
    }
}
