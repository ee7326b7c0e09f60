// Stands in for the meeting SDK's invite picker list (com.belrozo.videobox.view.InviteBuddyListView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.util.ArrayList;
import java.util.List;

import app.chat.dialog.NotifyTipFragment;
import app.conf.more.InviteBuddyItem;
import app.conf.more.InviteBuddyListAdapter;
import app.conf.more.WaitingSearchClickListener;
import us.zoom.androidlib.widget.QuickSearchListView;

/**
 * The messenger's contacts to invite, in name order, filtered by a key; a tap checks or unchecks
 * one and tells the screen (m). The last row searches the directory.
 */
public class InviteBuddyListView extends QuickSearchListView {
    public Fragment m;
    public final InviteBuddyListAdapter adapter;
    public final TextView searchRow;
    private final List<String> selectedIds = new ArrayList<>();

    public InviteBuddyListView(Context context) {
        super(context);
        adapter = new InviteBuddyListAdapter(context);
        searchRow = new TextView(context);
        searchRow.setText(R.string.zm_lbl_search_directory_w13);
        searchRow.setOnClickListener(new WaitingSearchClickListener(this));
        addFooterView(searchRow, null, false);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> toggle((InviteBuddyItem) adapter.getItem(position)));
    }

    /** Lists the contacts whose name or e-mail contains the key. */
    public void filter(String key) {
        String k = key == null ? "" : key.toLowerCase();
        adapter.items.clear();
        for (ZoomBuddy buddy : PTApp.getInstance().getZoomMessenger().getBuddies()) {
            InviteBuddyItem item = new InviteBuddyItem(IMAddrBookItem.e(buddy));
            String text = (item.name + " " + (item.email == null ? "" : item.email)).toLowerCase();
            if (text.contains(k)) {
                item.selected = selectedIds.contains(item.id);
                adapter.addOrUpdate(item);
            }
        }
        adapter.sortItems();
        adapter.notifyDataSetChanged();
    }

    public void toggle(InviteBuddyItem item) {
        item.selected = !item.selected;
        selectedIds.remove(item.id);
        if (item.selected) {
            selectedIds.add(item.id);
        }
        adapter.notifyDataSetChanged();
        if (m instanceof NotifyTipFragment) {
            ((NotifyTipFragment) m).onSelectionChanged();
        }
    }

    /** The checked contacts, in the order they were checked. */
    public List<InviteBuddyItem> getSelectedItems() {
        List<InviteBuddyItem> selected = new ArrayList<>();
        for (String id : selectedIds) {
            ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(id);
            if (buddy != null) {
                InviteBuddyItem item = new InviteBuddyItem(IMAddrBookItem.e(buddy));
                item.selected = true;
                selected.add(item);
            }
        }
        return selected;
    }
}
