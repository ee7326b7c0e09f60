/*
 * Shows a form for saving a new bookmark, pre-filled from the "bookmark_title" and "bookmark_url"
 * arguments. Two text watchers keep the title and url fields in step with the trimmed input, and
 * the url watcher also switches the save button on or off. On save, a BookmarkItem is appended to
 * the fragment's own BookmarkStore, which loaded the persisted list when the fragment was
 * constructed, and the list is written back before the form closes. Back closes the form without
 * saving.
 */
package app.bookmark;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import k.a.a.b.h_2;

import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

public class BookmarkAddFragment extends h_2 implements View.OnClickListener {
    public View backButton;
    /**
     * Created together with the fragment, so it holds the list as persisted at that moment, and a
     * save writes this copy over the stored value.
     */
    public BookmarkStore bookmarks = new BookmarkStore();
    public View saveButton;
    public EditText titleInput;
    public TextView urlInput;
    public String title;
    public String url;

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            // The same StringUtil.m test on url that drives the save button's enabled state also
            // gates the store write; either way the form closes afterwards.
            if (!StringUtil.m(url)) {
                BookmarkItem item = new BookmarkItem(title, url);
                // At most 128 bookmarks are kept; the list is only saved when the item was added.
                if (bookmarks.bookmarks.size() < 128 && bookmarks.bookmarks.add(item)) {
                    bookmarks.saveBookmarks();
                }
            }
            dismiss();
        } else if (v == backButton) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedState) {
        View view = inflater.inflate(R.layout.zm_bookmark_add_view, viewGroup, false);
        backButton = view.findViewById(R.id.btnBack);
        saveButton = view.findViewById(R.id.btnStore);
        titleInput = (EditText) view.findViewById(R.id.edtTitle);
        urlInput = (TextView) view.findViewById(R.id.txtURL);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("bookmark_title");
            url = arguments.getString("bookmark_url");
        }
        // Absent arguments or keys leave the fields null, so they are replaced by empty strings
        // before they reach setText and the save test.
        if (title == null) {
            title = "";
        }
        if (url == null) {
            url = "";
        }
        titleInput.setText(title);
        urlInput.setText(url);
        // This sets the button state for the initial url only; from here on the url watcher keeps
        // it current.
        saveButton.setEnabled(!StringUtil.m(url));
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Surrounding whitespace is stripped, so typing "  Home " stores "Home" while
                    // the input still shows the untrimmed text.
                    String trim = s.toString().trim();
                    if (StringUtil.m(trim)) {
                        title = "";
                    } else {
                        title = trim;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        urlInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String trim = s.toString().trim();
                    if (StringUtil.m(trim)) {
                        url = "";
                    } else {
                        url = trim;
                    }
                    // Re-evaluated on every change, so the save button follows the url as it
                    // changes.
                    saveButton.setEnabled(!StringUtil.m(url));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        return view;
    }

    @Override
    public void dismiss() {
        // The keyboard is closed before the fragment finishes, while getView still returns the
        // form's view.
        UIUtil.closeSoftKeyboard(getActivity(), getView());
        finishFragment(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
