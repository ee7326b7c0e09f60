/*
 * Builds the SIP password prompt as a dialog that back presses and outside taps do not close. When
 * the settings store reports the PBX as forbidden, the dialog shows only a message with an OK
 * button. Otherwise it shows a password field with Cancel and OK, and OK stores a non-empty entry
 * through updatePassword. OK stays disabled while the field is empty: onStart sets the starting
 * state and the text watcher updates it on each edit. The constructor registers a register-result
 * listener with the store, and onDestroy removes it and clears showingPasswordDialog.
 */
package app.sip.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.sip.server.SIPCallEventListenerUI;
import com.belrozo.videobox.view.IMView$e;

import java.util.Objects;

import app.meeting.session.SipCallStub;
import app.meeting.session.state.AppSettingsStore;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.util.UIUtil;

public class PasswordDialogFragment extends MessageDialog {

    public static final int DEFAULT_STATE = 0;
    public EditText passwordInput;
    public TextView titleView;
    /**
     * Set only in onStart, after the dialog exists, so it is null while onCreateDialog runs; the
     * text watcher returns early until then.
     */
    public Button positiveButton;

    public PasswordListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same layout is inflated in both branches, but only the password branch attaches it
        // as the dialog's custom view.
        View view = View.inflate(getActivity(), R.layout.zm_sip_input_passwd, null);
        passwordInput = (EditText) view.findViewById(R.id.edtPassword);
        titleView = (TextView) view.findViewById(R.id.title);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (positiveButton == null) {
                    return;
                }
                // For example, typing "a" into an empty field enables OK, and deleting it again
                // disables it.
                boolean enable = s.length() > 0;
                positiveButton.setEnabled(enable);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The store's forbidden flag picks which dialog is built: a message-only notice, or the
        // password entry form.
        if (AppSettingsStore.getInstance().isPbxForbidden()) {
            titleView.setText(R.string.zm_sip_pbx_403_27110);
            passwordInput.setVisibility(View.GONE);
            AlertParams params = new AlertParams(getActivity());
            params.title = params.context.getString(R.string.zm_sip_pbx_403_27110);
            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PasswordListener l = listener;
                    if (l != null) {
                        IMView$e imViewListener = (IMView$e) l;
                        throw null;
                    }
                }
            };
            // The forbidden notice has a single button, and it sits in the negative slot with the
            // OK label.
            params.negativeText = params.context.getString(R.string.zm_btn_ok);
            params.negativeListener = onClickListener;
            AlertDialog2 create = new AlertDialog2(params, params.themeResId);
            params.dialog = create;
            create.setCancelable(params.cancelable);
            return create;
        } else {
            titleView.setText(R.string.zm_sip_wrong_password_403_msg_73824);
            passwordInput.setVisibility(View.VISIBLE);
            AlertParams params = new AlertParams(getActivity());
            params.customView = view;
            params.mode = 5;
            params.customViewEnabled = false;
            DialogInterface.OnClickListener onClickListener2 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PasswordListener l = listener;
                    if (l != null) {
                        IMView$e imViewListener = (IMView$e) l;
                        throw null;
                    }
                    // Hides the soft keyboard that was opened for the password field.
                    UIUtil.closeSoftKeyboard(getActivity(), passwordInput);
                }
            };
            params.negativeText = params.context.getString(R.string.zm_btn_cancel);
            params.negativeListener = onClickListener2;
            DialogInterface.OnClickListener onClickListener3 = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (passwordInput == null) {
                        return;
                    }
                    String newpwd = passwordInput.getText().toString();
                    // An empty entry returns early without saving or closing the keyboard, so
                    // updatePassword only ever gets at least one character.
                    if (TextUtils.isEmpty(newpwd)) {
                        return;
                    }
                    AppSettingsStore.getInstance().updatePassword(newpwd);
                    UIUtil.closeSoftKeyboard(getActivity(), passwordInput);
                }
            };
            params.positiveListener = onClickListener3;
            params.positiveText = params.context.getString(R.string.zm_btn_ok);
            AlertDialog2 create = new AlertDialog2(params, params.themeResId);
            params.dialog = create;
            create.setCancelable(params.cancelable);
            return create;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the same listener instance the constructor added, so the store stops calling
        // into this destroyed fragment.
        AppSettingsStore.getInstance().removeListener(this.eventListener);
        super.onDestroy();
        AppSettingsStore.getInstance().showingPasswordDialog = false;
    }

    public PasswordDialogFragment() {
        // Field initializers run before the constructor body, so eventListener is already set here
        // even though it is declared further down.
        AppSettingsStore.getInstance().addListener(this.eventListener);
        // Back presses and taps outside do not dismiss the dialog, so it closes only through its
        // buttons.
        setCancelable(false);
    }

    public SIPCallEventListenerUI.b_2 eventListener = new SIPCallEventListenerUI.b_2() {
        @Override
        public void OnRegisterResult(SipCallStub profile) {
            super.OnRegisterResult(profile);
            // Throws NullPointerException if a register result arrives with a null profile;
            // otherwise the profile is not used here.
            Objects.requireNonNull(profile);
        }
    };

    @Override
    public void onDismiss(DialogInterface dlgInterface) {
        super.onDismiss(dlgInterface);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // -1 is DialogInterface.BUTTON_POSITIVE. The cast holds because both branches of
            // onCreateDialog return an AlertDialog2.
            positiveButton = ((AlertDialog2) dialog).getButton(-1);
            if (positiveButton != null) {
                boolean enable = false;
                // Sets the starting state that the watcher cannot, because it only fires on edits:
                // an empty field leaves OK disabled until the first character is typed.
                if (passwordInput.length() > 0) {
                    enable = true;
                }
                positiveButton.setEnabled(enable);
            }
        }
    }

    public interface PasswordListener {
    }
}
