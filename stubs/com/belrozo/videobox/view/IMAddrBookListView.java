// Stands in for the meeting SDK's address-book list (com.belrozo.videobox.view.IMAddrBookListView), which no registry serves.
package com.belrozo.videobox.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import app.chat.dialog.GroupMembersFragment;
import app.conf.more.AddrBookItemClickListener;
import app.conf.more.AddrBookListClickListener;
import app.conf.more.AddrBookSearchItem;
import app.conf.more.BuddyListAdapter;
import app.conf.more.BuddyListItem;
import app.conf.more.EmptyClickListener;
import app.conf.more.SearchWaitingClickListener;
import us.zoom.androidlib.widget.QuickSearchListView;

/**
 * The messenger's contacts whose name contains the filter key (n), those with unread messages
 * first. A tap offers to invite the contact by e-mail, a long press shows its numbers; the search
 * row, which the screen shows beside the list (kept while no contact matches), searches the directory;
 * the empty view tells the screen (o).
 */
public class IMAddrBookListView extends QuickSearchListView {
    public String n = "";
    public GroupMembersFragment o;
    public final BuddyListAdapter adapter;
    public final TextView searchRow;

    public IMAddrBookListView(Context context) {
        super(context);
        adapter = new BuddyListAdapter(context);
        searchRow = new TextView(context);
        searchRow.setText(R.string.zm_lbl_search_directory_w13);
        searchRow.setOnClickListener(new SearchWaitingClickListener(new AddrBookSearchItem(this)));
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> onClickBuddy((BuddyListItem) adapter.getItem(position)));
        setOnItemLongClickListener((parent, view, position, id) -> {
            showDetails((BuddyListItem) adapter.getItem(position));
            return true;
        });
    }

    /** The view shown while no contact matches; a tap goes to the screen. */
    public TextView createEmptyView() {
        TextView empty = new TextView(getContext());
        empty.setText(R.string.zm_lbl_no_contacts_w13);
        empty.setOnClickListener(new AddrBookListClickListener(this));
        return empty;
    }

    public void setParentFragment(GroupMembersFragment fragment) {
        o = fragment;
    }

    public void filter(String key) {
        n = key == null ? "" : key;
        reload();
    }

    /** Lists the messenger's contacts again. */
    public void reload() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        adapter.buddies.clear();
        for (ZoomBuddy buddy : messenger.getBuddies()) {
            String name = com.belrozo.videobox.ptapp.mm.BuddyNameUtil.getBuddyDisplayName(buddy, null);
            if (name.toLowerCase().contains(n.toLowerCase())) {
                adapter.buddies.add(new BuddyListItem(new PTAppProtos.BuddyItem(buddy.getJid(), name, 0, buddy.getLocalPicturePath(),
                        null, false, false)));
            }
        }
        adapter.sortBuddies(true);
        adapter.notifyDataSetChanged();
    }

    /** Shows the contact's phone numbers, to call or copy. */
    private void showDetails(BuddyListItem item) {
        ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(item.jid);
        ABItemDetailsList details = new ABItemDetailsList(getContext());
        details.setContact(IMAddrBookItem.fromZoomBuddy(buddy));
        new AlertDialog.Builder(getContext()).setTitle(item.screenName).setView(details).show();
    }

    private void onClickBuddy(BuddyListItem item) {
        ZoomBuddy buddy = PTApp.getInstance().getZoomMessenger().getBuddyWithJID(item.jid);
        IMAddrBookItem contact = buddy == null ? null : IMAddrBookItem.e(buddy);
        new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.zm_msg_invite_by_email_w13, item.screenName))
                .setPositiveButton(android.R.string.ok, new AddrBookItemClickListener(this, contact))
                .setNegativeButton(android.R.string.cancel, new EmptyClickListener(this))
                .show();
    }
}
