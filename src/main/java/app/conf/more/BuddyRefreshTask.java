/*
 * Runnable that reapplies a buddy's messenger data to an address-book item view, but only while
 * the view still shows the item the task was built for.
 */
package app.conf.more;

import android.content.Context;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

public class BuddyRefreshTask
    implements Runnable
{

    public final IMAddrBookItemView itemView;
    public final IMAddrBookItem item;
    public final Context context;

    public BuddyRefreshTask(IMAddrBookItemView view, IMAddrBookItem item1, Context context1)
    {
        itemView = view;
        item = item1;
        context = context1;
    }

    public void run()
    {
        // This is an identity check: if the view's b field now refers to another item (for example
        // after the view was reused), the task stops here.
        if (itemView.b != item)
            return;
        // The messenger and the buddy looked up by the item's h value can each be null, and either
        // one skips the redraw.
        ZoomMessenger zoommessenger = PTApp.getInstance().getZoomMessenger();
        if (zoommessenger == null)
            return;
        ZoomBuddy zoombuddy = zoommessenger.getBuddyWithJID(itemView.b.h);
        if (zoombuddy == null)
            return;
        itemView.b(item, zoombuddy, context, false);
    }
}
