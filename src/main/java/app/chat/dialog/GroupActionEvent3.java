/*
 * Holds a group action and its type, and when run on a GroupCreateFragment passes both to the
 * static GroupCreateFragment.handleGroupAction.
 */
package app.chat.dialog;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class GroupActionEvent3 extends EventAction {

    public final int actionType;

    public final GroupAction action;

    /**
     * The fragment argument is not kept; the target arrives through run.
     */
    public GroupActionEvent3(GroupCreateFragment fragment, int actionType,
                                   GroupAction action) {
        super();

        this.actionType = actionType;
        this.action = action;
    }

    @Override
    public void run(IUIElement receiver) {
        GroupCreateFragment fragment = (GroupCreateFragment) receiver;
        // A null receiver means nothing is handled.
        if (fragment != null) {
            GroupCreateFragment.handleGroupAction(fragment, actionType, action);
        }
    }
}
