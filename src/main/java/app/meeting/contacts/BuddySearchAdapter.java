/*
 * Feeds a quick-search list of address-book items. allItems holds the known entries, and
 * addOrUpdate merges into it by the h field. notifyDataSetChanged rebuilds the visible items list
 * from allItems, then tells the list to redraw. Offline filtering follows the show-offline
 * setting, which is read again on each rebuild. getView inflates a room-item layout and appends
 * each shown item's h value to recentJids.
 */
package app.meeting.contacts;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.util.CompatUtils;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.widget.QuickSearchListView;

public class BuddySearchAdapter extends QuickSearchListView.e_2 {
    public Context context;
    public List<IMAddrBookItem> items = new ArrayList();
    public List<IMAddrBookItem> allItems = new ArrayList();
    public List<String> recentJids = new ArrayList();

    @Override
    public long getItemId(int i) {
        return 0L;
    }

    public BuddySearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * This is the section key for the quick-search index. It returns "*" for anything that is not
     * an IMAddrBookItem, otherwise the c field, with null turned into an empty string.
     */
    @Override
    public String b(Object obj) {
        if (!(obj instanceof IMAddrBookItem)) {
            return "*";
        }
        String sortKey = ((IMAddrBookItem) obj).c;
        return sortKey == null ? "" : sortKey;
    }

    @Override
    public void notifyDataSetChanged() {
        // items is cleared and refilled on every call, so any direct edit to items is lost at the
        // next rebuild; only allItems persists.
        this.items.clear();
        boolean showOfflineBuddies = PTSettingHelper.getShowOfflineBuddies();
        if (StringUtil.m(null)) {
            // In this branch every item is copied when offline buddies are shown; otherwise only
            // items whose k flag is true are copied.
            if (showOfflineBuddies) {
                this.items.addAll(this.allItems);
            } else {
                for (IMAddrBookItem item : this.allItems) {
                    if (item.k) {
                        this.items.add(item);
                    }
                }
            }
        } else {
            Locale locale = CompatUtils.a();
            for (IMAddrBookItem item : this.allItems) {
                if (item.b.toLowerCase(locale).contains(null) && (showOfflineBuddies || item.k)) {
                    this.items.add(item);
                }
            }
        }
        // The parent notification runs after items is rebuilt, so the list reads the new count and
        // rows.
        super.notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        if (i < 0 || i >= this.items.size()) {
            return null;
        }
        return this.items.get(i);
    }

    /**
     * Recycles the given view when there is one, else inflates the room-item layout. The item is
     * used without a null check, so i must lie within 0..getCount()-1.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.zm_contact_room_item, null);
        }
        IMAddrBookItem item = (IMAddrBookItem) getItem(i);
        // recentJids grows by one entry per bind with no de-duplication, so a row bound again is
        // recorded again.
        this.recentJids.add(item.h);
        ((TextView) view.findViewById(R.id.txtRoomName)).setText(item.b);
        ((PresenceStateView) view.findViewById(R.id.presenceStateView)).setState(item);
        return view;
    }

    /**
     * Searches allItems linearly for an entry whose h matches through StringUtil.n. A hit is
     * replaced in place and keeps its position; a miss is appended. The visible items list does
     * not change until notifyDataSetChanged runs.
     */
    public void addOrUpdate(IMAddrBookItem item) {
        int i = 0;
        while (true) {
            if (i >= this.allItems.size()) {
                i = -1;
                break;
            } else if (StringUtil.n(this.allItems.get(i).h, item.h)) {
                break;
            } else {
                i++;
            }
        }
        if (i == -1) {
            this.allItems.add(item);
        } else {
            this.allItems.set(i, item);
        }
    }
}
