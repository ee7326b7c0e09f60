/*
 * Feeds a list view with bookmark rows from an in-memory list that callers fill directly through
 * the public items field. getView reuses a passed-in BookmarkListItemView when it can, otherwise
 * builds one. On every call it pushes the current editMode and the row's BookmarkItem into that
 * view, so a change to editMode shows once the rows are redrawn, for example after
 * notifyDataSetChanged.
 */
package app.bookmark;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrozo.videobox.view.bookmark.BookmarkListItemView;

import java.util.ArrayList;

public class BookmarkAdapter extends BaseAdapter {
    public Context context;
    public BookmarkListItemView.a_2 listener;
    public ArrayList<BookmarkItem> items;
    public boolean editMode;

    public BookmarkAdapter(Context context, BookmarkListItemView.a_2 listener) {
        this.items = new ArrayList<>();
        this.editMode = false;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions yield null instead of throwing, and getView relies on this to
        // return null for them.
        if (i < 0 || i >= getCount()) {
            return null;
        }
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they do not follow an item across inserts or deletions.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Object item = getItem(i);
        if (item == null) {
            return null;
        }
        BookmarkItem bookmarkItem = (BookmarkItem) item;
        BookmarkListItemView bookmarkListItemView;
        // A recycled view of any other type is not reused; a fresh row view is built instead.
        if (view instanceof BookmarkListItemView) {
            bookmarkListItemView = (BookmarkListItemView) view;
        } else {
            bookmarkListItemView = new BookmarkListItemView(this.context);
            // Only newly created item views get the listener attached.
            bookmarkListItemView.f = this.listener;
        }
        bookmarkListItemView.setMode(this.editMode);
        bookmarkListItemView.setBookmarkListItem(bookmarkItem);
        return bookmarkListItemView;
    }
}
