/*
 * Feeds FavoriteEntry rows to a quick-search list view. Entries stay in insertion order, and
 * addOrUpdate keys them by user ID, so a second add for the same user replaces the first in place.
 * The b override returns each entry's sort key, or its email when StringUtil.m holds for the key,
 * and never returns null. Each row view comes from the entry's own getView, and every row has the
 * same single view type.
 */
package app.conf.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.QuickSearchListView;

public class FavoriteListAdapter extends QuickSearchListView.e_2 {
    public List<FavoriteEntry> items;
    public Context context;

    @Override
    public String b(Object item) {
        String value = "";
        if (item instanceof FavoriteEntry) {
            FavoriteEntry entry = (FavoriteEntry) item;
            String key = entry.sortKey;
            if (StringUtil.m(key)) {
                key = entry.getEmail();
            }
            if (key != null) {
                value = key;
            }
        }
        return value;
    }

    public void addOrUpdate(FavoriteEntry entry) {
        String userId = entry.getUserId();
        // The search is linear, and -1 means no match. A null user ID skips the search and
        // appends. Entries without a contact all have the ID "", so they replace one another.
        int index = -1;
        if (userId != null) {
            for (int i = 0; i < items.size(); ++i) {
                if (userId.equals(items.get(i).getUserId())) {
                    index = i;
                    break;
                }
            }
        }
        if (index >= 0) {
            items.set(index, entry);
        } else {
            items.add(entry);
        }
    }

    public FavoriteListAdapter(Context ctx) {
        items = new ArrayList<>();
        context = ctx;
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
        // The position doubles as the ID, so IDs change when entries are added in the middle or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions outside the list give null rather than throwing.
        if (position >= 0 && position < getCount()) {
            FavoriteEntry entry = (FavoriteEntry) getItem(position);
            return entry.getView(context, convertView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
