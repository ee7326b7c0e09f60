/*
 * Carries a make-group result to a ConfTipFragment. When run, it dismisses the fragment tagged
 * "WaitingMakeGroupDialog" and, only if one was found, reports success with the group id or
 * failure with the type and action; the dialog passed to the constructor is not stored.
 */
package app.chat.dialog;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import app.ui.base.MessageDialog;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.StringUtil;

/**
 * {@link EventAction} for make group result.
 */
public class MakeGroupResultAction extends EventAction {
    public final int actionType;
    public final GroupAction groupAction;

    public MakeGroupResultAction(@NonNull ConfTipFragment dialog, int actionType,
                                 @Nullable GroupAction groupAction) {
        super();

        this.actionType = actionType;
        this.groupAction = groupAction;
    }

    @Override
    public void run(@NonNull IUIElement observer) {
        ConfTipFragment dialog = (ConfTipFragment) observer;
        if (dialog == null) {
            return;
        }
        FragmentManager fragmentManager = dialog.getFragmentManager();
        boolean waitingDismissed = false;
        if (fragmentManager != null) {
            DialogFragment waitingDialog = (MessageDialog) fragmentManager.findFragmentByTag("WaitingMakeGroupDialog");
            if (waitingDialog != null) {
                // Allowing state loss lets the dismissal go through even after the fragment state
                // was saved.
                waitingDialog.dismissAllowingStateLoss();
                waitingDismissed = true;
            }
        }
        // Without a waiting dialog the result is dropped.
        if (!waitingDismissed) {
            return;
        }
        // Type 0 means success; any other value is forwarded as the failure code.
        if (actionType == 0) {
            String groupId = groupAction.getGroupId();
            // An empty group id gives no callback.
            if (!StringUtil.m(groupId)) {
                dialog.onGroupCreated(groupId);
            }
        } else {
            dialog.onMakeGroupFailed(actionType, groupAction);
        }
    }
}
