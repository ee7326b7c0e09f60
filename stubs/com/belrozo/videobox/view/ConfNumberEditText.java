// Stands in for the meeting SDK's meeting-number field (com.belrozo.videobox.view.ConfNumberEditText), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.widget.EditText;

import app.conf.more.NumberTextWatcher;
import us.zoom.androidlib.util.StringUtil;

/** A meeting-number field that groups the digits for reading as they are typed. */
public class ConfNumberEditText extends EditText {

    public ConfNumberEditText(Context context) {
        super(context);
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new NumberTextWatcher(this));
    }

    /**
     * Rewrites the text as its digits in reading groups (123 456 7890); a number still being typed
     * is grouped by threes (123 45), so that the spaces before the cursor stay where they were.
     */
    public void a(Editable editable) {
        String digits = editable.toString().replaceAll("[^0-9]", "");
        String grouped = digits.length() < 9 ? digits.replaceAll("(\\d{3})(?=\\d)", "$1 ")
                : digits.length() > 18 ? digits : StringUtil.e(Long.parseLong(digits));
        if (!grouped.contentEquals(editable)) {
            editable.replace(0, editable.length(), grouped);
        }
    }

    /** The meeting number typed, without its spaces. */
    public String getNumber() {
        return getText().toString().replace(" ", "");
    }
}
