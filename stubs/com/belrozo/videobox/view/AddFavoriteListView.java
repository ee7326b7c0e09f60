// Stands in for the meeting SDK's add-favourites picker (com.belrozo.videobox.view.AddFavoriteListView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.widget.ListView;

import com.belrozo.videobox.ptapp.FavoriteMgr;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomContact;

import app.conf.more.FavoriteContactItem;
import app.conf.more.FavoriteListAdapter2;

/** The directory's contacts matching a search, not yet favourites; a tap checks one, add makes the checked ones favourites. */
public class AddFavoriteListView extends ListView {
    public final FavoriteListAdapter2 adapter;

    public AddFavoriteListView(Context context) {
        super(context);
        adapter = new FavoriteListAdapter2(context);
        setAdapter(adapter);
        setOnItemClickListener((parent, view, position, id) -> {
            FavoriteContactItem item = (FavoriteContactItem) adapter.getItem(position);
            item.selected = !item.selected;
            adapter.notifyDataSetChanged();
        });
    }

    /** Shows the contacts whose name or e-mail contains the key. */
    public void filter(String key) {
        adapter.items.clear();
        for (ZoomContact contact : PTApp.getInstance().getFavoriteMgr().searchDirectory(key)) {
            adapter.addOrUpdate(new FavoriteContactItem(contact));
        }
        adapter.notifyDataSetChanged();
    }

    /** Makes the checked contacts favourites; returns how many. */
    public int addSelected() {
        FavoriteMgr mgr = PTApp.getInstance().getFavoriteMgr();
        int count = 0;
        for (FavoriteContactItem item : adapter.items) {
            if (item.selected) {
                mgr.addFavorite(item.contact);
                count++;
            }
        }
        return count;
    }
}
