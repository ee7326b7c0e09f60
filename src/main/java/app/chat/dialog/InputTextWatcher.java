/*
 * Watches a text field of SsoLoginDialogFragment. After each edit it calls showDomainError(true),
 * and in uiMode 1 it enables the continue button only while the text is non-empty.
 */
package app.chat.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public class InputTextWatcher implements TextWatcher {

    public final SsoLoginDialogFragment owner;

    public InputTextWatcher(SsoLoginDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.showDomainError(true);
        if (owner.uiMode == 1) {
            // For example, clearing the field gives length 0 and disables the button.
            owner.continueButton.setEnabled(s.length() <= 0 ? false : true);
        }
    }
}
