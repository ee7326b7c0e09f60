/*
 * Handles a click in the history row menu. It fetches the HistoryMenuItem at the clicked index of
 * menu.items and passes it, with the stored number and call id, to listView.o.
 */
package app.sip.dialog;

import android.content.DialogInterface;

import com.belrozo.videobox.view.sip.PhonePBXHistoryListView;

import app.ui.dialog2.ActionItemList;

public class PbxMenuClickListener implements DialogInterface.OnClickListener {

    public final PhonePBXHistoryListView listView;
    public final ActionItemList menu;
    public final String displayName;
    public final String itemId;
    public final int position;

    public PbxMenuClickListener(PhonePBXHistoryListView listView, ActionItemList menu, String name, String itemId,
                         int position) {
        this.listView = listView;
        this.menu = menu;
        this.displayName = name;
        this.itemId = itemId;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // which must be a valid index into menu.items, and that entry must be a HistoryMenuItem,
        // or the get or the cast throws.
        HistoryMenuItem item = (HistoryMenuItem) menu.items.get(which);
        listView.o(item, displayName, itemId);
    }
}
