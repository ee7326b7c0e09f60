/*
 * Redraws an InviteBuddyItemView for one item when run later, using the item, context and bitmap
 * cache captured at construction.
 */
package app.conf.more;

import android.content.Context;

import com.belrozo.videobox.util.MemCache;
import com.belrozo.videobox.view.InviteBuddyItemView;

public class ViewRefreshTask implements Runnable {
    public final InviteBuddyItemView view;
    public final InviteBuddyItem item;
    public final Context context;
    public final MemCache cache;

    @Override
    public void run() {
        // Compares by identity: if the view's a field now holds a different object, the task does
        // nothing.
        if (this.view.a != item) return;
        this.view.d(this.item, this.context, false, this.cache);
    }

    public ViewRefreshTask(InviteBuddyItemView view, InviteBuddyItem item, Context context, MemCache cache) {
        this.view = view;
        this.item = item;
        this.context = context;
        this.cache = cache;
    }
}
