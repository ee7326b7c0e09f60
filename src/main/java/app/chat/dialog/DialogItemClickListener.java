/*
 * Handles a tap on an action-list dialog item by casting the tapped entry to ActionItem and
 * passing its value, with the address-book fragment's activity, to AndroidAppUtil.e.
 */
package app.chat.dialog;

import android.content.DialogInterface;

import app.ui.dialog2.ActionItemList;
import us.zoom.androidlib.util.AndroidAppUtil;

public class DialogItemClickListener implements DialogInterface.OnClickListener {
    public final IMAddrBookFragment fragment;
    public final ActionItemList items;

    public DialogItemClickListener(IMAddrBookFragment fragment, ActionItemList items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i must index items.items, and each entry must be an ActionItem.
        IMAddrBookFragment.ActionItem item = (IMAddrBookFragment.ActionItem) items.items.get(i);
        // getActivity is read at tap time, so it is null if the fragment has been detached by
        // then.
        AndroidAppUtil.e(this.fragment.getActivity(), item.value);
    }
}
