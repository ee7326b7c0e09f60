/*
 * Runs when a group is disbanded. It refreshes the owning fragment's chat list if one exists, then
 * shows a message dialog that names the group. The dialog is attached to the owner's fragment
 * manager.
 */
package app.chat.dialog;

import android.app.Activity;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.view.mm.MMChatsListView;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class GroupDisbandedAction extends EventAction {
    public final String groupName;
    public final GroupCreateFragment owner;

    public GroupDisbandedAction(GroupCreateFragment owner, String eventName, String groupName) {
        super(eventName);

        this.owner = owner;
        this.groupName = groupName;
    }

    @Override
    public void run(IUIElement element) {
        MMChatsListView chatsListView = this.owner.chatsListView;
        if (chatsListView != null) {
            chatsListView.m();
        }

        Activity activity = this.owner.getActivity();
        // A detached owner skips the dialog; the chat list refresh above has already run.
        if (activity == null) {
            return;
        }

        // groupName fills the placeholder in the string resource.
        String message = activity.getString(R.string.zm_mm_msg_group_disbanded_by_admin_59554, new Object[]{this.groupName});
        UpgradeDialogFactory.newInstanceWithMessage(message, false).show(this.owner.getFragmentManager(), UpgradeDialogFactory.class.getName());
    }
}
