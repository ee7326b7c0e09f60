/*
 * Adapter that shows address-book items matching a search text as SIP item rows. The caller sets
 * allItems and filterText, then calls notifyDataSetChanged. That call rebuilds visibleItems by
 * matching, de-duplicating, dropping the user's own entry and ordering through
 * ZMSortUtil.sortBuddies. getView then binds each visible item into an IMAddrSipItemView.
 */
package app.sip.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZMSortUtil;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.sip.IMAddrSipItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.util.CollectionsUtil;
import us.zoom.androidlib.util.StringUtil;

public class SipContactAdapter extends BaseAdapter {
    public Context context;

    public List<IMAddrBookItem> allItems;
    /**
     * The filtered, sorted rows; rebuilt on each notifyDataSetChanged.
     */
    public List<IMAddrBookItem> visibleItems = new ArrayList();
    public String filterText;
    /**
     * Own jid, read once at construction; it stays null when the messenger or the user's buddy is
     * missing.
     */
    public String myJid = null;

    public SipContactAdapter(Context context) {
        this.context = context;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {
            ZoomBuddy buddy = zoomMessenger.getMyself();
            if (buddy != null) {
                myJid = buddy.getJid();
            }
        }
    }

    @Override
    public IMAddrBookItem getItem(int position) {
        // Positions outside visibleItems give null.
        if (position >= 0 && position < visibleItems.size()) {
            return visibleItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return visibleItems.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        IMAddrBookItem item = null;

        item = getItem(position);

        IMAddrSipItemView itemView = null;

        // Only an IMAddrSipItemView is reused; any other convert view is replaced.
        if (view instanceof IMAddrSipItemView) {
            itemView = (IMAddrSipItemView) view;
        } else {
            itemView = new IMAddrSipItemView(context);
        }

        // item.g is read directly, so the position must be within visibleItems.
        itemView.d(item, item.g, true, false, false);

        return itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        visibleItems.clear();

        Map<String, IMAddrBookItem> filterItems = new HashMap<>();

        // With no filter text or no items, the map stays empty and the list becomes empty.
        if (!StringUtil.m(filterText) && !CollectionsUtil.c(allItems)) {
            int maxCount = 200;
            for (IMAddrBookItem item : allItems) {
                // At most 200 entries are kept. The scan stops once the map holds 200, so later
                // matches are never seen, and removing myJid can leave 199.
                if (filterItems.size() >= maxCount) {
                    break;
                }

                String jid = item.b;
                // Item fields are lowercased but filterText is used as given, so only lowercase
                // filter text can match.
                if ((!StringUtil.m(jid) && jid.toLowerCase().contains(filterText))
                        || (!StringUtil.m(item.y) && item.y.toLowerCase().contains(filterText))) {
                    // Items sharing the same h key collapse to the last match.
                    filterItems.put(item.h, item);
                }
            }
        }

        if (filterItems.containsKey(myJid)) {
            filterItems.remove(myJid);
        }

        ArrayList<String> jidList = new ArrayList<>();
        jidList.addAll(filterItems.keySet());

        // The map's keys are sorted here, and items are then looked up by key in that order.
        List<String> orderedJidList = ZMSortUtil.sortBuddies(jidList, 0, filterText);

        for (String jid : orderedJidList) {
            IMAddrBookItem item = filterItems.get(jid);
            visibleItems.add(item);
        }

        super.notifyDataSetChanged();
    }

}
