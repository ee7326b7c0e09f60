/*
 * A single sign-on login dialog in which the user either types a company domain (mode 1) or an
 * email (mode 2); two buttons switch between the modes through onClick. onCreateDialog inflates
 * the layout, caches its views in the fields, may prefill the domain from the stored SSO URL,
 * restores the mode and wires the listeners. Both the Continue button and the keyboard action end
 * in submit, which turns a domain into an https URL, or queries a vanity URL for an email, and
 * hands the result to a hosting LoginActivity. showError lets the host switch the active field's
 * line and hint into their error state.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.ZMDomainUtil;
import com.belrozo.videobox.view.LoginView;

import app.core.AppContextHolder;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import app.util.text.builder.AppRequestBuilder;
import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.NetworkUtil;
import us.zoom.androidlib.util.StringUtil;
import us.zoom.androidlib.util.UIUtil;

public class SsoLoginDialogFragment extends MessageDialog implements View.OnClickListener {
    /**
     * Each input has an error line and hint and a normal line and hint; showDomainError and
     * showEmailError show one pair and hide the other.
     */
    public TextView domainErrorHint;
    public TextView emailErrorHint;
    public View domainErrorLine;
    public View domainNormalLine;
    public View emailErrorLine;
    public View emailNormalLine;
    public View domainInputLayout;
    public View domainHintNormal;
    public View emailInputLayout;
    public View emailHintNormal;
    public EditText domainEdit;
    public EditText emailEdit;
    public Button continueButton;
    /**
     * Selects the active input, 1 for domain and 2 for email; it starts at 1, is switched in
     * onClick and survives recreation through onSaveInstanceState.
     */
    public int uiMode;
    public TextView.OnEditorActionListener editorActionListener;

    public SsoLoginDialogFragment() {
        super();
        this.uiMode = 1;
        // Both edit fields share this listener, so an editor action in either one closes the soft
        // keyboard and submits; returning true marks the action as handled.
        this.editorActionListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                UIUtil.closeSoftKeyboard(SsoLoginDialogFragment.this.getActivity(), v);
                SsoLoginDialogFragment.this.submit();
                return true;
            }
        };
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored, and clicks on any view other than the three buttons have no
        // effect.
        if (view == null) {
            return;
        } else {
            int viewId = view.getId();
            boolean success = false;
            // Switching to email mode hides the domain input, focuses the email field with the
            // keyboard open, and enables Continue according to the StringUtil check on the email
            // already typed.
            if (viewId == R.id.btnUnknowCompanyDomain) {
                this.uiMode = 2;
                this.domainInputLayout.setVisibility(View.GONE);
                this.emailInputLayout.setVisibility(View.VISIBLE);
                this.emailEdit.requestFocus();
                UIUtil.openSoftKeyboard(this.getActivity(), this.emailEdit);
                this.continueButton.setEnabled(StringUtil.q(this.emailEdit.getText().toString()));
            } else if (viewId == R.id.btnManualyEnterDomain) {
                this.uiMode = 1;
                this.domainInputLayout.setVisibility(View.VISIBLE);
                this.emailInputLayout.setVisibility(View.GONE);
                this.domainEdit.requestFocus();
                UIUtil.openSoftKeyboard(this.getActivity(), this.domainEdit);
                Button button = this.continueButton;
                if (this.domainEdit.getText().toString().trim().length() > 0) {
                    success = true;
                }
                button.setEnabled(success);
            } else if (viewId == R.id.btnContinue) {
                this.submit();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String ssoVanityURL = null;
        AlertParams params = new AlertParams(getActivity());
        params.cancelable = true;
        // Inflating through this wrapper styles the layout with ZMDialog_Material, while the
        // dialog itself uses the transparent variant set below.
        ContextThemeWrapper ctx = new ContextThemeWrapper(this.getActivity(), R.style.ZMDialog_Material);

        View inflater = View.inflate(ctx, R.layout.zm_mm_login_sso, null);

        this.domainInputLayout = inflater.findViewById(R.id.layoutInputDomain);
        this.domainErrorLine = inflater.findViewById(R.id.viewLineDomainError);
        this.domainNormalLine = inflater.findViewById(R.id.viewLineDomainNormal);
        this.domainErrorHint = (TextView) inflater.findViewById(R.id.viewHintDomainError);
        this.domainHintNormal = inflater.findViewById(R.id.viewHintDomainNormal);
        this.emailInputLayout = inflater.findViewById(R.id.layoutInputEmail);
        this.emailErrorLine = inflater.findViewById(R.id.viewLineEmailError);
        this.emailErrorHint = (TextView) inflater.findViewById(R.id.viewHintEmailError);
        this.emailNormalLine = inflater.findViewById(R.id.viewLineEmailNormal);
        this.emailHintNormal = inflater.findViewById(R.id.viewHintEmailNormal);
        this.domainEdit = (EditText) inflater.findViewById(R.id.edtDomail);
        this.emailEdit = (EditText) inflater.findViewById(R.id.edtEmail);
        this.continueButton = (Button) inflater.findViewById(R.id.btnContinue);

        TextView textSsoDomain = (TextView) inflater.findViewById(R.id.txtSsoDomain);
        // The fixed SSO postfix is shown beside the domain field, matching submit, which appends
        // it to whatever is typed.
        textSsoDomain.setText(ZMDomainUtil.getZmUrlSSOPostfix());


        // Any arguments bundle, whatever it holds, turns on prefilling from the SSO URL already
        // stored in PTApp.
        if (this.getArguments() != null) {
            ssoVanityURL = PTApp.getInstance().getSSOURL();
            if (!TextUtils.isEmpty(ssoVanityURL)) {
                String text = null;
                if (ssoVanityURL.startsWith("http://")) {
                    text = ssoVanityURL.substring("http://".length());
                } else if (ssoVanityURL.startsWith("https://")) {
                    text = ssoVanityURL.substring("https://".length());
                }

                if (!StringUtil.m(text) && text.endsWith(ZMDomainUtil.getZmUrlSSOPostfix())) {
                    String domain = text.substring(0, text.length() - ZMDomainUtil.getZmUrlSSOPostfix().length());
                    this.domainEdit.setText(domain);
                    this.domainEdit.setSelection(domain.length());
                    // The prefilled domain can be continued with as it is (its watcher comes later).
                    this.continueButton.setEnabled(domain.trim().length() > 0);
                }
            }
        }

        // Restoring runs after prefilling, so a saved email mode still hides the domain field even
        // when it was prefilled.
        if (savedInstanceState != null) {
            this.uiMode = savedInstanceState.getInt("uiMode");
            // The saved mode's field is the one shown, as choosing the mode showed it.
            this.domainInputLayout.setVisibility(this.uiMode == 1 ? View.VISIBLE : View.GONE);
            this.emailInputLayout.setVisibility(this.uiMode == 2 ? View.VISIBLE : View.GONE);
        }

        // All three buttons share onClick, which tells them apart by view id.
        inflater.findViewById(R.id.btnUnknowCompanyDomain).setOnClickListener(this);
        inflater.findViewById(R.id.btnManualyEnterDomain).setOnClickListener(this);
        this.continueButton.setOnClickListener(this);
        this.domainEdit.setOnEditorActionListener(this.editorActionListener);
        this.emailEdit.setOnEditorActionListener(this.editorActionListener);
        this.domainEdit.addTextChangedListener(new InputTextWatcher(this));
        this.emailEdit.addTextChangedListener(new EmailInputWatcher(this));
        params.customView = inflater;
        params.mode = 5;
        params.customViewEnabled = false;
        params.themeResId = R.style.ZMDialog_Material_Transparent;


        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        dialog.setCancelable(params.cancelable);
        Window window = dialog.getWindow();

        if (window != null) {
            window.clearFlags(131080);
            window.setSoftInputMode(4);
        }

        return dialog;
    }

    public final void submit() {
        // Unless the NetworkUtil check passes, the network-disconnected message goes to
        // LoginView.b_2.s0 and nothing is submitted.
        if (!NetworkUtil.f(AppContextHolder.get())) {
            String message = this.getResources().getString(R.string.zm_alert_network_disconnected);
            LoginView.b_2.s0((ZMActivity) this.getActivity(), message);
        } else {
            FragmentActivity activity;
            if (this.uiMode == 1) {
                // Trimming keeps surrounding spaces out of the URL; a blank domain returns
                // silently.
                String domain = this.domainEdit.getText().toString().trim();
                if (domain.trim().length() == 0) {
                    return;
                }
                String url = AppRequestBuilder.withScheme("https://").append(domain.toLowerCase(java.util.Locale.US)).append(ZMDomainUtil.getZmUrlSSOPostfix()).toString();
                // The URL is stored in PTApp before the host is told, and it stays stored even
                // when the host is not a LoginActivity.
                PTApp.getInstance().setSSOURL(url);

                activity = this.getActivity();
                if (activity != null && activity instanceof LoginActivity) {
                    LoginActivity loginActivity = (LoginActivity) activity;
                    loginActivity.s.d(url);
                }
            } else if (this.uiMode == 2) {
                String email = this.emailEdit.getText().toString();
                if (StringUtil.q(email)) {
                    activity = this.getActivity();
                    if (activity != null && activity instanceof LoginActivity) {
                        LoginActivity loginActivity = (LoginActivity) activity;
                        LoginView loginView = loginActivity.s;
                        // The query result is assigned to loginView.s inside the condition, so
                        // that field is overwritten even when the result is empty; only a
                        // non-empty result leads to l(true).
                        if (!TextUtils.isEmpty(email) && StringUtil.q(email)
                                && !TextUtils.isEmpty(loginView.s = PTApp.getInstance().querySSOVanityURL(email))) {
                            loginView.l(true);
                        }
                    }
                }
            }

        }
    }

    @Override
    public void dismiss() {
        // Dismissal goes through finishFragment(true) instead of the default dialog dismissal.
        this.finishFragment(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the same key that onCreateDialog reads back on recreation.
            outState.putInt("uiMode", this.uiMode);
        }
    }

    public void showError(int errorCode) {
        // Any mode other than 1 is handled as email mode, and in either case Continue ends
        // disabled.
        if (this.uiMode == 1) {
            this.showDomainError(false);
        } else {
            showEmailError(false, errorCode);
        }

        this.continueButton.setEnabled(false);
    }

    public final void showDomainError(boolean error) {
        // Passing false shows the error line and hint and hides the normal ones, while true does
        // the reverse; 0 is View.VISIBLE.
        this.domainErrorLine.setVisibility(error ? View.GONE : 0);
        this.domainErrorHint.setVisibility(error ? View.GONE : 0);
        this.domainNormalLine.setVisibility(error ? View.VISIBLE : View.GONE);
        this.domainHintNormal.setVisibility(error ? View.VISIBLE : View.GONE);
    }

    public final void showEmailError(boolean error, int errorCode) {
        this.emailErrorLine.setVisibility(error ? View.GONE : View.VISIBLE);
        this.emailErrorHint.setVisibility(error ? View.GONE : View.VISIBLE);
        this.emailNormalLine.setVisibility(error ? View.VISIBLE : View.GONE);
        this.emailHintNormal.setVisibility(error ? View.VISIBLE : View.GONE);
        // With error false, code 2014 selects the no-matching-domain message and every other code
        // selects the network-error retry message.
        if (!error) {
            if (errorCode == 2014) {
                this.emailErrorHint.setText(R.string.zm_mm_lbl_no_match_domain);
            } else {
                this.emailErrorHint.setText(R.string.zm_mm_lbl_net_error_try_again);
            }
        }
    }
}
