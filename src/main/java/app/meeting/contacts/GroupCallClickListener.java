/*
 * Handles a tap in a group's action dialog. It looks up the chosen ActionItem by its position in
 * dialogItems and, for action 1 or 0, starts a call with the group through listView.f, passing 6
 * or 3. Other action values do nothing.
 */
package app.meeting.contacts;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.mm.MMContactsGroupListView;

public class GroupCallClickListener implements DialogInterface.OnClickListener {
    public final ActionItemList dialogItems;
    public final DirectoryDataSource group;
    public final MMContactsGroupListView listView;

    public GroupCallClickListener(MMContactsGroupListView listView, ActionItemList dialogItems, DirectoryDataSource directoryCategoryItem) {
        this.listView = listView;
        this.dialogItems = dialogItems;
        this.group = directoryCategoryItem;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's position, so dialogItems.items must be in the same order as
        // the entries shown in the dialog.
        ActionItem item = (MMContactsGroupListView.c_2) dialogItems.items.get(which);
        int groupListConstant = MMContactsGroupListView.a_5;
        // Start the group call that matches the chosen menu item
        int action = item.action;
        // A call starts only when getCallStatus() is 0; otherwise a toast says the user is busy.
        if (action == 1) {
                if (PTApp.getInstance().getCallStatus() == 0) {
                    listView.f(group, 6);
                } else {
                    // The busy toast is shown only if the list view still has a context; otherwise
                    // the tap has no visible effect.
                    Context context = listView.getContext();
                    if (context != null) {
                        Toast.makeText(context, R.string.zm_msg_cannot_start_call_while_in_another_meeting, Toast.LENGTH_LONG).show();
                    }
                }
        } else if (action == 0) {
            if (PTApp.getInstance().getCallStatus() == 0) {
                listView.f(group, 3);
            } else {
                Context context = listView.getContext();
                if (context != null) {
                    Toast.makeText(context, R.string.zm_msg_cannot_start_call_while_in_another_meeting, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
