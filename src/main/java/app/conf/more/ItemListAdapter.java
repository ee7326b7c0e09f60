/*
 * Adapts a list of ListEntry objects to a ListView, each row built by the entry's own createView.
 * findPosition finds entries by their numeric id with a linear scan, and getItemId returns that id
 * as the row ID. isMatchFilter lowercases the entry text but uses the key as given, so a key must
 * already be lowercase to match.
 */
package app.conf.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.StringUtil;

// ListView adapter class
public class ItemListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<ListEntry> items;

    public ItemListAdapter(Context ctx) {
        items = new ArrayList<>();
        context = ctx;
    }

    public int findPosition(long id) {
        for (int i = 0; i < items.size(); ++i) {
            ListEntry item = items.get(i);
            // Returns the first entry with that id, or -1 if none has it.
            if (id == item.id) return i;
        }
        return -1;
    }

    @Override
    public ListEntry getItem(int position) {
        if (position < 0 || position >= getCount())
            return null;
        return items.get(position);
    }

    public final boolean isMatchFilter(ListEntry item, String key) {
        // When StringUtil.m holds for the key, every entry matches. A null text is treated as
        // empty, so it matches only an empty key.
        if (!StringUtil.m(key)) {
            String text = item.text;
            if (text == null)
                text = "";
            else
                text = text.toLowerCase(CompatUtils.a());

            return text.contains(key);
        }
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        ListEntry item = getItem(position);
        // Positions outside the list get ID 0.
        return item != null ? item.id : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ListEntry item = getItem(position);
        if (item == null)
            return null;
        return item.createView(context, view);
    }
}
