// Stands in for the meeting SDK's bookmark list view (com.belrozo.videobox.view.bookmark.BookmarkListView), which no registry serves.
package com.belrozo.videobox.view.bookmark;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrozo.videobox.SimpleActivity;

import app.bookmark.BookmarkAdapter;
import app.bookmark.BookmarkEditFragment;
import app.bookmark.BookmarkItem;
import app.bookmark.BookmarkStore;

/**
 * The stored bookmarks (b) shown through a (BookmarkAdapter). A tap hands the item to d, or in
 * edit mode opens BookmarkEditFragment on its position; a row's delete removes and saves it.
 */
public class BookmarkListView extends ListView implements AdapterView.OnItemClickListener, BookmarkListItemView.a_2 {

    /** Told which bookmark the user picked. */
    public interface b_2 {
        void s0(BookmarkItem item);
    }

    public BookmarkAdapter a;
    public BookmarkStore b;
    public b_2 d;

    public BookmarkListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        b = new BookmarkStore();
        a = new BookmarkAdapter(context, this);
        setAdapter(a);
        setOnItemClickListener(this);
    }

    /** Shows the adapter's current rows. */
    public void b() {
        if (getAdapter() != a) {
            setAdapter(a);
        }
        a.notifyDataSetChanged();
    }

    public int getItemCount() {
        return a.getCount();
    }

    public void setMode(boolean editMode) {
        a.editMode = editMode;
        a.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookmarkItem item = (BookmarkItem) a.getItem(position);
        if (item == null) {
            return;
        }
        if (a.editMode) {
            Bundle args = new Bundle();
            args.putInt("bookmark_pos", b.bookmarks.indexOf(item));
            SimpleActivity.A0((Activity) getContext(), BookmarkEditFragment.class.getName(), args, 0, 0);
        } else if (d != null) {
            d.s0(item);
        }
    }

    @Override
    public void a(BookmarkItem item) {
        b.bookmarks.remove(item);
        b.saveBookmarks();
        a.items.remove(item);
        a.notifyDataSetChanged();
        // The page follows the list: with the last one gone it tells there are none.
        if (d instanceof app.bookmark.BookmarkListFragment) {
            ((app.bookmark.BookmarkListFragment) d).updateViews();
        }
    }
}
