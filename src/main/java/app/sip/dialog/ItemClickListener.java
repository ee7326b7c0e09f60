/*
 * Turns a click on a dialog list row into an action: the clicked index picks the MoreAction at the
 * same position in the holder's entries, and that action is passed to the owner.
 */
package app.sip.dialog;

import android.content.DialogInterface;

public class ItemClickListener implements DialogInterface.OnClickListener {

    public final ItemOwner owner;
    public final ItemHolder items;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MoreAction entry = items.entries.get(which);
        owner.onItemSelected(entry);
    }

    public ItemClickListener(ItemOwner owner, ItemHolder items) {
        this.owner = owner;
        this.items = items;
    }
}
