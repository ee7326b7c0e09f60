/*
 * An event action that holds a group index and a GroupAction and, when run against a
 * GroupCreateFragment, passes both to that fragment's static handleGroupAction.
 */
package app.chat.dialog;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class GroupActionEvent2 extends EventAction {
    public final int index;
    public final GroupAction action;

    public GroupActionEvent2(GroupCreateFragment fragment, int groupIndex, GroupAction groupAction) {
        this.index = groupIndex;
        this.action = groupAction;
    }

    @Override
    public void run(IUIElement iuiElement) {
        GroupCreateFragment fragment = (GroupCreateFragment) iuiElement;
        // A null element skips the call, so the stored action is dropped.
        if (fragment != null) {
            GroupCreateFragment.handleGroupAction(fragment, index, action);
        }
    }
}
