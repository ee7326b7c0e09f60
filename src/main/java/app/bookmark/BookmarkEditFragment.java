/*
 * Edits one stored bookmark, chosen by the "bookmark_pos" argument. The fragment's own
 * BookmarkStore loads the persisted list at construction, and onCreateView copies the entry at
 * that index into the title and url fields. Text watchers then keep those fields in step with the
 * trimmed input and switch the save button on or off based on the url. On save, the entry at the
 * same index is replaced and the whole list is persisted; back closes without saving.
 */
package app.bookmark;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alririx.lawyerapp.R;

import k.a.a.b.h_2;

import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

public class BookmarkEditFragment extends h_2 implements View.OnClickListener {
    public View backButton;
    public BookmarkStore bookmarks = new BookmarkStore();
    /**
     * -1 means no bookmark is selected; it stays -1 when the arguments are absent or lack the key.
     */
    public int position = -1;
    public View saveButton;
    public EditText titleInput;
    public EditText urlInput;
    public String title;
    public String url;

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            dismiss();
        } else if (v == saveButton) {
            if (!StringUtil.m(url)) {
                // Replaces the entry in place rather than appending, so the list length and every
                // other position stay the same; ArrayList.set requires position to lie within 0 to
                // size-1.
                bookmarks.bookmarks.set(position, new BookmarkItem(title, url));
                bookmarks.saveBookmarks();
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedState) {
        View view = inflater.inflate(R.layout.zm_bookmark_edit_view, viewGroup, false);
        backButton = view.findViewById(R.id.btnBack);
        saveButton = view.findViewById(R.id.btnSave);
        titleInput = (EditText) view.findViewById(R.id.edtTitle);
        urlInput = (EditText) view.findViewById(R.id.txtURL);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("bookmark_pos", -1);
            // The bounds check runs before get: for a list of 3, position 3 or -1 gives null and
            // the title and url fields stay unset.
            BookmarkItem itemAt = position >= 0 && position < bookmarks.bookmarks.size() ? bookmarks.bookmarks.get(position) : null;
            if (position >= 0 && itemAt != null) {
                title = itemAt.title;
                url = itemAt.url;
            }
        }
        if (StringUtil.m(url)) {
            url = "";
        }
        urlInput.setText(url);
        if (StringUtil.m(title)) {
            title = "";
        }
        titleInput.setText(title);
        // This sets the button state for the initial url; after that, the url watcher keeps it
        // current.
        saveButton.setEnabled(!StringUtil.m(url));
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    // Surrounding whitespace is stripped, so "  Home " is kept as "Home" while the
                    // input still shows the untrimmed text.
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
                    // Re-evaluated on every change, so the save button follows the url as it is
                    // edited.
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
