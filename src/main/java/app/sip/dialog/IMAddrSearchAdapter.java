/*
 * Supplies address book entries to a quick-search list view and draws each entry with
 * IMAddrPbxSearchItemView. Callers replace items and set pbxMode directly. getView reads both on
 * every call, so changes appear once the list is refreshed.
 */
package app.sip.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.sip.IMAddrPbxSearchItemView;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.QuickSearchListView;

public class IMAddrSearchAdapter extends QuickSearchListView.e_2 {
    public Context context;
    public List<IMAddrBookItem> items = new ArrayList<IMAddrBookItem>();
    public boolean pbxMode = false;

    public IMAddrSearchAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Gives the quick-search list the c field of each IMAddrBookItem, and null for any other
     * object.
     */
    @Override
    public String b(Object item) {
        if(item instanceof IMAddrBookItem) {
            return ((IMAddrBookItem)item).c;
        }
        return null;
    }

    public int getCount() {
        // A null list counts as empty.
        return this.items == null?0:this.items.size();
    }

    @Override
    public IMAddrBookItem getItem(int position) {
        // A position out of range or a null list gives null instead of throwing.
        return this.items != null && position >= 0 && position < this.items.size()
                ? this.items.get(position)
                : null;
    }
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        IMAddrBookItem item = this.getItem(position);
        if(item == null) {
            // A blank placeholder view is returned when no item exists at the position.
            return new View(this.context);
        }
        Context context = this.context;
        boolean isPbx = this.pbxMode;
        IMAddrPbxSearchItemView itemView;
        // The recycled view is reused only if it is already this item view type; anything else,
        // including null, gets a new view.
        if(convertView instanceof IMAddrPbxSearchItemView) {
            itemView = (IMAddrPbxSearchItemView)convertView;
        }
        else {
            itemView = new IMAddrPbxSearchItemView(context);
        }
        itemView.d(item, item.g, false, true, isPbx);
        return itemView;

    }
}
