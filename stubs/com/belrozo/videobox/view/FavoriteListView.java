// Stands in for the meeting SDK's favourite-contacts list (com.belrozo.videobox.view.FavoriteListView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomContact;

import app.conf.more.FavoriteEntry;
import app.conf.more.FavoriteListAdapter;
import us.zoom.androidlib.widget.QuickSearchListView;

/** The user's favourite contacts, from the favourites store. */
public class FavoriteListView extends QuickSearchListView {
    public final FavoriteListAdapter adapter;

    public FavoriteListView(Context context) {
        super(context);
        adapter = new FavoriteListAdapter(context);
        setAdapter(adapter);
        reload();
    }

    /** Shows the store's favourites again. */
    public void reload() {
        adapter.items.clear();
        for (ZoomContact contact : PTApp.getInstance().getFavoriteMgr().getFavoriteList()) {
            adapter.addOrUpdate(new FavoriteEntry(contact));
        }
        adapter.notifyDataSetChanged();
    }
}
