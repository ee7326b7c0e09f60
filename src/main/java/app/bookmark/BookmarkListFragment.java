/*
 * Drives the bookmark list screen: Add opens BookmarkAddFragment with the title and url this
 * screen was launched with, Edit toggles edit mode, and Done closes the screen. Each onResume
 * reloads the persisted bookmarks into the list view's store and adapter, so entries added or
 * changed in the child fragments appear on return. updateViews derives the visibility of the
 * buttons and the empty view from the item count and editMode. editMode survives recreation
 * through the "bk_edit" saved-state key.
 */
package app.bookmark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.view.bookmark.BookmarkListView;

import java.util.ArrayList;

import k.a.a.b.h_2;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.StringUtil;

public class BookmarkListFragment extends h_2 implements View.OnClickListener, BookmarkListView.b_2 {
    public View addButton;
    public View doneButton;
    public View editButton;
    public View emptyView;
    public BookmarkListView listView;
    public boolean editMode = false;
    public String title;
    public String url;

    /**
     * A null activity is ignored and nothing is launched.
     */
    public static void launch(ZMActivity activity, Bundle bundle, int requestCode) {
        if (activity != null) {
            SimpleActivity.A0(activity, BookmarkListFragment.class.getName(), bundle, requestCode, 0);
        }
    }

    /**
     * When shown as a dialog, the fragment only dismisses and no url is returned; otherwise the
     * hosting activity finishes with result code -1, the value of Activity.RESULT_OK, and the
     * item's url in the "bookmark_url" extra.
     */
    public void s0(BookmarkItem item) {
        if (getShowsDialog()) {
            super.dismiss();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.putExtra("bookmark_url", item.url);
                activity.setResult(-1, intent);
                activity.finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addButton) {
            Bundle bundle = new Bundle();
            if (!StringUtil.m(title)) {
                bundle.putString("bookmark_title", title);
            }
            if (!StringUtil.m(url)) {
                bundle.putString("bookmark_url", url);
            }
            SimpleActivity.x0(this, BookmarkAddFragment.class.getName(), bundle, 0, 0);
        } else if (v == doneButton) {
            finishFragment(true);
        } else if (v == editButton) {
            // With no items, edit mode is forced off instead of toggled, so pressing Edit on an
            // empty list always leaves it false.
            if (listView.getItemCount() > 0) {
                editMode = !editMode;
            } else {
                editMode = false;
            }
            updateViews();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedState) {
        View view = inflater.inflate(R.layout.zm_bookmark_list_view, viewGroup, false);
        emptyView = view.findViewById(R.id.txtNoBookmark);
        addButton = view.findViewById(R.id.btnAdd);
        doneButton = view.findViewById(R.id.btnDone);
        editButton = view.findViewById(R.id.btnEdit);
        listView = (BookmarkListView) view.findViewById(R.id.bookmarkListView);
        emptyView.setVisibility(View.GONE);
        addButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        listView.d = this;
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("bookmark_title");
            url = arguments.getString("bookmark_url");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the stored bookmarks and refill the list's adapter with them.
        BookmarkListView bookmarkListView = listView;
        bookmarkListView.a.items.clear();
        BookmarkStore store = bookmarkListView.b;
        // The store is emptied before loading because loadBookmarks leaves the list untouched when
        // nothing is stored or the stored list is empty; without the clear, deleted bookmarks
        // would linger after returning to this screen.
        store.bookmarks.clear();
        store.loadBookmarks();
        BookmarkAdapter adapter = bookmarkListView.a;
        ArrayList<BookmarkItem> loaded = bookmarkListView.b.bookmarks;
        if (loaded != null) {
            adapter.items.addAll(loaded);
        }
        bookmarkListView.b();
        bookmarkListView.a.notifyDataSetChanged();
        // Runs after the reload so that the visibility and mode reflect the new item count.
        updateViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void dismiss() {
        finishFragment(true);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        if (savedState != null) {
            // The saved editMode is restored here, before onCreateView and onResume apply it to
            // the views.
            editMode = savedState.getBoolean("bk_edit", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate when the fragment is recreated.
        outState.putBoolean("bk_edit", editMode);
    }

    public final void updateViews() {
        if (listView.getItemCount() <= 0) {
            // Nothing left to edit (the last bookmark deleted): edit mode ends, so Add and Done come back.
            editMode = false;
            View view = emptyView;
            view.setVisibility(View.VISIBLE);
            View view2 = editButton;
            view2.setVisibility(View.GONE);
        } else {
            View view3 = emptyView;
            view3.setVisibility(View.GONE);
            View view4 = editButton;
            view4.setVisibility(View.VISIBLE);
        }
        // In edit mode the Edit button reads Done, and the separate Add and Done buttons are
        // hidden.
        if (!editMode) {
            Button button = (Button) editButton;
            button.setText(R.string.zm_btn_edit);
            View view5 = addButton;
            view5.setVisibility(View.VISIBLE);
            View view6 = doneButton;
            view6.setVisibility(View.VISIBLE);
        } else {
            Button button2 = (Button) editButton;
            button2.setText(R.string.zm_btn_done);
            View view7 = addButton;
            view7.setVisibility(View.GONE);
            View view8 = doneButton;
            view8.setVisibility(View.GONE);
        }
        // The list view receives the final mode, including the false forced above for an empty
        // list.
        listView.setMode(editMode);
    }
}
