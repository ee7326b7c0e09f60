/*
 * Shows a dialog saying that deleting a message failed, using the message list fragment's fragment
 * manager and the tag "RevokeMessage".
 */
package app.chat.dialog;

import com.alririx.lawyerapp.R;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class RevokeFailedAction extends EventAction {

    public final MessageListFragment fragment;

    @Override
    public void run(IUIElement iUIElement) {
        UpgradeDialogFactory.newInstance(R.string.zm_mm_lbl_delete_failed_64189).show(fragment.getFragmentManager(), "RevokeMessage");
    }

    public RevokeFailedAction(MessageListFragment messageListFragment, String str) {
        super(str);
        this.fragment = messageListFragment;
    }
}
