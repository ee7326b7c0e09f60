/*
 * Backs a quick-search list with BuddyListItem entries. Each row view is built by the item's own
 * createView, and b gives the section key that the list indexes on. Items are found and removed by
 * jid, and sortBuddies reorders the backing list in place.
 */
package app.conf.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.belrozo.videobox.util.IMBuddyItemComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.QuickSearchListView;

public class BuddyListAdapter extends QuickSearchListView.e_2 {
    public List<BuddyListItem> buddies = new ArrayList<>();
    public Context context;

    public BuddyListAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Removes only the first item whose jid matches; a null or unknown jid leaves the list
     * unchanged.
     */
    public void removeBuddy(String jid) {
        int buddyIndex = indexOfBuddy(jid);
        if (buddyIndex >= 0) {
            if (buddyIndex >= 0 && buddyIndex < this.buddies.size()) {
                buddies.remove(buddyIndex);
            }
        }
    }

    @Override
    public int getCount() {
        return buddies.size();
    }

    @Override
    public Object getItem(int i) {
        int count = this.getCount();
        if (i >= 0 && i < count) {
            return buddies.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Row ids are positions, so an item's id changes after sorting or after an earlier item is
        // removed.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        int count = this.getCount();
        if (i >= 0 && i < count) {
            BuddyListItem item = (BuddyListItem) getItem(i);
            // No picture cache is passed and forceReload is false; createView reuses convertView
            // when it is already an IMBuddyItemView.
            convertView = item.createView(context, convertView, null, false);
            return convertView;
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }


    @Override
    public String b(Object item) {
        String letter = "";
        if (item instanceof BuddyListItem) {
            BuddyListItem buddyItem = (BuddyListItem) item;
            letter = buddyItem.sortKey;
            if (StringUtil.m(letter)) {
                letter = buddyItem.pictureUrl;
            }

            if (letter == null) {
                letter = "";
            }
        }
        return letter;
    }

    /**
     * Linear scan that returns the first index whose jid equals the argument, or -1 for a null jid
     * or no match.
     */
    public int indexOfBuddy(String jid) {
        if (jid == null) {
            return -1;
        }
        for (int i = 0; i < buddies.size(); i++) {
            BuddyListItem buddy = buddies.get(i);
            if (jid.equals(buddy.jid)) {
                return i;
            }
        }
        return -1;
    }

    public void sortBuddies(boolean unreadFirst) {

        // Sorts the backing list in place; unreadFirst is passed to IMBuddyItemComparator along
        // with CompatUtils.a().
        Collections.sort(this.buddies, new IMBuddyItemComparator(CompatUtils.a(), unreadFirst, true));
    }

}
