/*
 * Event action that handles the result of a group creation once it reaches the group creation
 * fragment. It closes the waiting dialog, which it finds by tag, and goes on only if that dialog
 * was open. Result 0 opens the chat activity for the new group id, and any other result goes back
 * to the fragment.
 */
package app.chat.dialog;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.ptapp.mm.GroupAction;

import app.ui.base.MessageDialog;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.StringUtil;

public class GroupCreateResultAction extends EventAction {
    public final int action;
    public final GroupAction groupAction;

    public GroupCreateResultAction(GroupCreateFragment groupCreateFragment, int i, GroupAction groupAction) {
        super();
        this.action = i;
        this.groupAction = groupAction;
    }

    @Override
    public void run(IUIElement iUIElement) {
        GroupCreateFragment groupCreateFragment = (GroupCreateFragment) iUIElement;
        if (groupCreateFragment != null) {
            int i = this.action;
            GroupAction groupAction = this.groupAction;
            boolean dismissed = false;
            FragmentManager fragmentManager = groupCreateFragment.getFragmentManager();
            if (fragmentManager != null) {
                // A null lookup means no waiting dialog is attached, which leaves dismissed false
                // so the result is ignored.
                MessageDialog messageDialog = (MessageDialog) fragmentManager.findFragmentByTag("WaitingMakeGroupDialog");
                if (messageDialog != null) {
                    messageDialog.dismissAllowingStateLoss();
                    dismissed = true;
                }
            }
            // Only act on the result while the waiting dialog was still shown
            if (dismissed) {
                if (i == 0) {
                    String groupId = groupAction.getGroupId();
                    ZMActivity zMActivity = (ZMActivity) groupCreateFragment.getActivity();
                    // The chat is opened only with a live activity and a group id that passes the
                    // string check.
                    if (zMActivity != null && !StringUtil.m(groupId)) {
                        MMChatActivity.w0(zMActivity, groupId, null);
                    }
                } else {
                    // Every nonzero result code is handed to the fragment together with the group
                    // action.
                    groupCreateFragment.handleGroupAction(i, groupAction);
                }
            }
        }
    }
}
