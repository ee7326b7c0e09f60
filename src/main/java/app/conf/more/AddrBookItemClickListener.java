package app.conf.more;

import android.content.DialogInterface;

import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookListView;

// Dialog button listener that hands the list view's context
// to the selected address book item
public class AddrBookItemClickListener implements DialogInterface.OnClickListener
{
    public final IMAddrBookListView listView;
    public final IMAddrBookItem item;

    public AddrBookItemClickListener(IMAddrBookListView listView, IMAddrBookItem addrBookItem)
    {
        this.listView = listView;
        this.item = addrBookItem;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        // A null item makes the click do nothing. The context is taken from the list view at click
        // time.
        if(item != null)
            item.r(listView.getContext());
    }
}
