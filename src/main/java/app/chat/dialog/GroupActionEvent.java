package app.chat.dialog;

import com.belrozo.videobox.MMChatActivity;
import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.StringUtil;

public class GroupActionEvent extends EventAction {

    public final int actionType;

    public final GroupAction groupAction;

    public GroupActionEvent(GroupActionFragment fragment, String evtAction, int actionType, GroupAction groupAction) {
        super(evtAction);

        this.actionType = actionType;
        this.groupAction = groupAction;
    }

    @Override
    public void run(IUIElement iUIElement) {
        // A null element means the fragment is gone, and the event is then dropped.
        GroupActionFragment fragment = (GroupActionFragment)iUIElement;
        if (fragment != null) {
            int actionType = this.actionType;
            GroupAction groupAction = this.groupAction;
            fragment.dismissWaitingDialog();
            String groupId = groupAction.getGroupId();
            // Type 0 closes the current screen and opens the group's chat, but only when the group
            // id is not empty. Every other type goes to onGroupActionDone.
            if (actionType == 0) {
                ZMActivity activity = (ZMActivity)fragment.getActivity();
                if (activity != null && !StringUtil.m(groupId)) {
                    activity.finish();
                    MMChatActivity.w0(activity, groupId, null);
                }
            } else {
                fragment.onGroupActionDone(actionType, groupAction);
            }
        }
    }
}
