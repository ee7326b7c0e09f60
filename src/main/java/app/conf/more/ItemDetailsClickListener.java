/*
 * Dialog click handler that takes the clicked row's ABItemDetailsList.d_2 entry from the action
 * list and passes it, with the list, to the static ABItemDetailsList.a.
 */
package app.conf.more;

import android.content.DialogInterface;

import app.ui.dialog2.ActionItemList;

import com.belrozo.videobox.view.ABItemDetailsList;

public class ItemDetailsClickListener
    implements android.content.DialogInterface.OnClickListener
{

    public final ABItemDetailsList list;
    public final ActionItemList listData;

    public ItemDetailsClickListener(ABItemDetailsList abitemdetailslist, ActionItemList actionitemlist)
    {
        list = abitemdetailslist;
        listData = actionitemlist;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        // The position i must index listData.items and the entry must be a d_2, or the cast fails.
        ABItemDetailsList.d_2 item = (ABItemDetailsList.d_2)listData.items.get(i);
        ABItemDetailsList.a(list, item);
    }
}
