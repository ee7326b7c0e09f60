package app.chat.dialog;

import android.text.Editable;
import android.text.TextWatcher;

import us.zoom.androidlib.util.StringUtil;

/**
 * Watches the e-mail field of the SSO dialog: typing hides the e-mail error, and in e-mail mode
 * Continue follows whether the text is an e-mail address.
 */
public class EmailInputWatcher implements TextWatcher {

    public final SsoLoginDialogFragment owner;

    public EmailInputWatcher(SsoLoginDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.showEmailError(true, 0);
        if (owner.uiMode == 2) {
            owner.continueButton.setEnabled(StringUtil.q(s.toString()));
        }
    }
}
