/*
 * Holds InviteBuddyItem rows for a quick-search list, keyed by each item's id. addOrUpdate and
 * removeById find entries through indexOfId, so an id appears at most once if items are only added
 * through addOrUpdate. getView hands each row, the shared bitmap cache and the flag to an
 * InviteBuddyItemView, reusing a passed view of that type. It also moves the row's id to the end
 * of recentIds, which therefore lists ids from least to most recently drawn. sortItems reorders
 * items in place with IMBuddyItemComparator.
 */
package app.conf.more;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.util.IMBuddyItemComparator;
import com.belrozo.videobox.util.MemCache;
import com.belrozo.videobox.view.InviteBuddyItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.QuickSearchListView;

public class InviteBuddyListAdapter extends QuickSearchListView.e_2 {
    public List<InviteBuddyItem> items = new ArrayList<>();
    public Context context;
    public MemCache<String, Bitmap> imageCache;
    /**
     * Passed unchanged as the last argument of every row view's f call.
     */
    public boolean flag = false;
    /**
     * Each id appears here at most once, because getView removes it before appending it.
     */
    public List<String> recentIds = new ArrayList<>();

    public void removeById(String id) {
        int position = indexOfId(id);
        if (position >= 0) {
            if (position >= 0 && position < items.size()) {
                items.remove(position);
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (position < 0 || position >= getCount()) {
            return null;
        }
        boolean sendRoomMsgOnly = this.flag;
        if (position >= 0 && position < this.getCount()) {
            InviteBuddyItem item = (InviteBuddyItem)this.getItem(position);
            // Remove-then-add moves the id to the tail. For example, with [a, b, c], drawing a
            // gives [b, c, a]. This costs a linear scan per drawn row.
            this.recentIds.remove(item.id);
            this.recentIds.add(item.id);
            Context context = this.context;
            MemCache<String, Bitmap> cache = this.imageCache;
            InviteBuddyItemView itemView = view instanceof InviteBuddyItemView
                    ? (InviteBuddyItemView) view : new InviteBuddyItemView(context);
            itemView.f(item, cache, sendRoomMsgOnly);
            return itemView;
        } else {
            return null;
        }
    }

    public InviteBuddyListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the name, or the email when StringUtil.m holds for the name, and "" if that is null.
     */
    @Override
    public String b(Object item) {
        String value = "";
        if (item instanceof InviteBuddyItem) {
            InviteBuddyItem buddy = (InviteBuddyItem) item;
            String key = buddy.name;
            if (StringUtil.m(key)) {
                key = buddy.email;
            }
            if (key != null) {
                value = key;
            }
        }
        return value;
    }

    public int indexOfId(String id) {
        // A null id matches nothing, so removeById does nothing and addOrUpdate appends the item.
        if (id == null)
        {
            return -1;
        }

        for (int i = 0; i < items.size(); ++i)
        {
            if (id.equals(items.get(i).id))
            {
                return i;
            }
        }
        return -1;
    }

    public void addOrUpdate(InviteBuddyItem item) {
        int index = indexOfId(item.id);
        if (index >= 0) {
            items.set(index, item);
        } else {
            items.add(item);
        }
    }

    public InviteBuddyItem findById(String id) {
        for (InviteBuddyItem item : items) {
            // Calls equals on each stored id, so every stored item needs a non-null id; a null
            // argument matches nothing.
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // getItem gives null for positions outside the list, so this needs a valid position and a
        // non-null id. Hashing the id keeps row IDs stable when sortItems reorders the list.
        Object item = getItem(position);
        return ((InviteBuddyItem)item).id.hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    public void sortItems() {
        Collections.sort(items, new IMBuddyItemComparator(CompatUtils.a(), false, true));
    }
}
