/*
 * Event action run against a group-members fragment once a group operation returns. It first tells
 * the fragment the operation completed, even when nothing else follows. For action type 0 it shows
 * a long toast naming the members the group action reports as not allowed. For any other type it
 * passes the type and the group action back to the fragment's handleGroupAction.
 */
package app.chat.dialog;

import android.widget.Toast;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.GroupAction;

import java.util.List;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.StringUtil;

public class NotAllowBuddiesAction extends EventAction {
	public final int actionType;
	public final GroupAction groupAction;

	public NotAllowBuddiesAction(GroupMembersFragment fragment, String actionName, int actionType, GroupAction groupAction) {
		super(actionName);
		this.actionType = actionType;
		this.groupAction = groupAction;
	}

	@Override
	public void run(IUIElement fragment) {
		// The cast throws ClassCastException if run receives any other kind of UI element.
		GroupMembersFragment groupMembersFragment = (GroupMembersFragment) fragment;

		if(groupMembersFragment != null) {
			int actionType = this.actionType;
			GroupAction groupAction = this.groupAction;
			groupMembersFragment.onGroupActionCompleted();
			if(actionType == 0)
			{
				List<String> buddies = groupAction.getNotAllowBuddies();
				if(buddies != null) {
					// Names are listed only while PTApp's messenger is present; otherwise no toast
					// is shown.
					if(PTApp.getInstance().getZoomMessenger() != null) {
						StringBuffer sb = new StringBuffer();
						
						for (int i = 0; i < buddies.size(); i++) {
							// Entries that StringUtil.m flags are left out, and every kept name
							// gets a comma after it.
							if (!StringUtil.m(buddies.get(i))) {
								sb.append(buddies.get(i));
								sb.append(",");
							}
						}
						if (sb.length() > 0) {
							
							// Drops the trailing comma, so members a and b build "a,b," and show
							// as "a,b"; if every entry was left out, no toast appears.
							String finalStr = sb.substring(0, sb.length() - 1);
							Toast.makeText(groupMembersFragment.getActivity(), groupMembersFragment.getString(R.string.zm_mm_msg_add_buddies_not_allowed_59554, finalStr), Toast.LENGTH_LONG).show();
						}
					}
				}
			} else {
				groupMembersFragment.handleGroupAction(actionType, groupAction);
			}
		}
	}
}
