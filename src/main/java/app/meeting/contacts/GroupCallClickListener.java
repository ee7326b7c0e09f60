package app.meeting.contacts;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import app.ui.dialog2.DialogItem;
import app.ui.dialog2.DialogItemList;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.mm.MMContactsGroupListView;

/**
 * Starts a group call from the chosen menu item: type 1 passes 6 to listView.f and type 0 passes
 * 3.
 */
public class GroupCallClickListener implements DialogInterface.OnClickListener {
    public final DialogItemList dialogItems;
    public final DirectoryDataSource group;
    public final MMContactsGroupListView listView;

    public GroupCallClickListener(MMContactsGroupListView listView, DialogItemList dialogItems, DirectoryDataSource directoryCategoryItem) {
        this.listView = listView;
        this.dialogItems = dialogItems;
        this.group = directoryCategoryItem;
    }

    public void onClick(DialogInterface dialog, int which) {
        DialogItem item = (MMContactsGroupListView.c_2) dialogItems.items.get(which);
        // This value is read but never used.
        int groupListConstant = MMContactsGroupListView.a_5;
        // Start the group call that matches the chosen menu item
        int action = item.type;
        // A call starts only when getCallStatus() is 0. The call status is checked twice with no
        // change in between, so the toast branch cannot run and a busy status silently does
        // nothing.
        if (action == 1) {
            if (PTApp.getInstance().getCallStatus() == 0) {
                if (PTApp.getInstance().getCallStatus() == 0) {
                    listView.f(group, 6);
                } else {
                    Context context = listView.getContext();
                    if (context != null) {
                        Toast.makeText(context, R.string.zm_msg_cannot_start_call_while_in_another_meeting, Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (action == 0 && PTApp.getInstance().getCallStatus() == 0) {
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
