/*
 * Reformats a ConfNumberEditText after each edit and then places the cursor. beforeTextChanged
 * records two flags about the edit, and afterTextChanged passes the text through editText.a and
 * uses those flags to choose the new cursor position.
 */
package app.conf.more;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.belrozo.videobox.view.ConfNumberEditText;

public class NumberTextWatcher implements TextWatcher {
    public final ConfNumberEditText editText;
    public boolean deletingAtEnd;
    public boolean removingChars;

    public NumberTextWatcher(ConfNumberEditText editText) {
        this.editText = editText;
        this.deletingAtEnd = false;
        this.removingChars = false;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Set when the change starts at the current end of the text and replaces nothing.
        this.deletingAtEnd = s.length() == start && count == 0;
        // Set when characters are removed and none inserted.
        this.removingChars = count > 0 && after == 0;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        int selectToHere;
        // The watcher detaches while editText.a changes the text, so that change does not re-enter
        // afterTextChanged; it is reattached at the end.
        this.editText.removeTextChangedListener(this);
        selectToHere = Selection.getSelectionEnd(s);
        Editable editable = this.editText.getEditableText();
        this.editText.a(editable);
        int newPos = editable.length();
        // The cursor moves to the end when deletingAtEnd is set or the old position lies outside
        // the reformatted text.
        if (this.deletingAtEnd || selectToHere < 0 || selectToHere > newPos) {
            Selection.setSelection(editable, newPos);
        } else {
            // Unless characters were removed, a cursor just after a space steps past it; e.g. with
            // the cursor at 4 and a space at index 3, it moves to 5.
            if (!this.removingChars && selectToHere > 0 && selectToHere <= editable.length() && editable.charAt(selectToHere - 1) == ' ')
                selectToHere++;
            Selection.setSelection(editable, selectToHere);
        }
        this.editText.addTextChangedListener(this);
    }
}
