/*
 * Lists the messenger's groups in a picker and adds the given contact (by its jid) to the one
 * tapped. Two lists are built in step: display rows for the dialog's adapter, and the matching
 * group ids. The dialog's click index then picks the id from the second list, so the two must stay
 * the same length and order.
 */
package app.chat.dialog;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.ui.dialog2.ActionItem;
import app.ui.dialog2.ActionItemList;
import app.ui.dialog2.AlertDialog2;

/** Puts a contact into one of the messenger's groups. */
public class ContactHelper {

    /**
     * Lists the groups under the title, leaving out those in excludedGroupIds; the picked group
     * gets the contact as a member.
     */
    public static void showSelectGroup(Fragment fragment, String title, List<String> excludedGroupIds, int mode, final String jid) {
        List<ZoomGroup> groups = PTApp.getInstance().getZoomMessenger().getGroups();
        final ActionItemList<ActionItem> items = new ActionItemList<>(fragment.getActivity(), false);
        // Holds the ids of the shown rows by position: with groups A, B, C and B excluded, rows
        // are A, C and a tap on index 1 yields C's id.
        final List<String> groupIds = new ArrayList<>();
        List<ActionItem> list = new ArrayList<>();
        for (ZoomGroup group : groups) {
            // A null exclusion list shows every group.
            if (excludedGroupIds == null || !excludedGroupIds.contains(group.getGroupID())) {
                groupIds.add(group.getGroupID());
                list.add(new ActionItem(mode, group.getGroupDisplayName(fragment.getActivity())));
            }
        }
        items.addItems(list);
        AlertDialog2.Builder builder = new AlertDialog2.Builder(fragment.getActivity());
        builder.params.title = title;
        // The click handler reads groupIds by the tapped index and adds just this one jid; both
        // lists are complete before the dialog shows, so no index can fall outside them.
        builder.setAdapter(items, (dialog, which) -> PTApp.getInstance().getZoomMessenger()
                        .addBuddyToGroup(groupIds.get(which), Collections.singletonList(jid)))
                .create().show();
    }
}
