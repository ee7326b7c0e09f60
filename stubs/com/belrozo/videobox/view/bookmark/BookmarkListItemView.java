// Stands in for the meeting SDK's bookmark row view (com.belrozo.videobox.view.bookmark.BookmarkListItemView), which no registry serves.
package com.belrozo.videobox.view.bookmark;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import app.bookmark.BookmarkItem;
import us.zoom.androidlib.widget.ZMImageButton;

/**
 * One bookmark row: title and URL; in edit mode a delete button that reports the row's item to f.
 */
public class BookmarkListItemView extends LinearLayout implements View.OnClickListener {

    /** Told when the user deletes a row in edit mode. */
    public interface a_2 {
        void a(BookmarkItem item);
    }

    public a_2 f;
    private BookmarkItem item;
    private final TextView titleView;
    private final TextView urlView;
    private final ZMImageButton deleteButton;

    public BookmarkListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleView = new TextView(context);
        urlView = new TextView(context);
        texts.addView(titleView);
        texts.addView(urlView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        deleteButton = new ZMImageButton(context);
        deleteButton.setImageResource(android.R.drawable.ic_menu_delete);
        deleteButton.setContentDescription(context.getString(R.string.zm_btn_delete));
        deleteButton.setOnClickListener(this);
        // Not focusable: a list row holding a focusable child gets no item taps, so edit mode's row tap would open nothing.
        deleteButton.setFocusable(false);
        addView(deleteButton);
    }

    public void setMode(boolean editMode) {
        deleteButton.setVisibility(editMode ? VISIBLE : GONE);
    }

    public void setBookmarkListItem(BookmarkItem item) {
        this.item = item;
        titleView.setText(item.title);
        urlView.setText(item.url);
    }

    @Override
    public void onClick(View v) {
        if (f != null && item != null) {
            f.a(item);
        }
    }
}
