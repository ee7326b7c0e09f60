/*
 * Delivers a promote result to a ConfTipFragment as an event action. run passes the result to the
 * owner's promoteListener. Only when the result is 0 does it also store the promoted item's user
 * id on the target fragment, or -1 when the listener holds no item. Nothing happens when the owner
 * has no listener.
 */
package app.chat.dialog;

import com.belrozo.videobox.confapp.meeting.PromoteOrDowngradeItem;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class PromoteResultAction extends EventAction {
    public final ConfTipFragment owner;
    public final long resultCode;

    public PromoteResultAction(final ConfTipFragment owner, final String actionName, long result) {
        super(actionName);
        this.owner = owner;
        this.resultCode = result;
    }

    @Override
    public void run(IUIElement target) {
        PromoteHelper.PromoteListener promoteListener = owner.promoteListener;
        if (promoteListener != null) {
            promoteListener.onResult((int) this.resultCode);
            if (this.resultCode == 0) {
                ConfTipFragment fragment = (ConfTipFragment) target;
                if (fragment != null) {
                    PromoteOrDowngradeItem item = owner.promoteListener.promoteItem;
                    ConfTipFragment.setPromoteUserId(fragment, item == null ? -1 : item.getmUserId());
                }
            }
        }
    }
}
