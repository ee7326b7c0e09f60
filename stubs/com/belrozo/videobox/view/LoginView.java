// Stands in for the meeting SDK's sign-in view (com.belrozo.videobox.view.LoginView), which no registry serves.
package com.belrozo.videobox.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTUI;

import app.chat.dialog.SignUpFragment;
import app.chat.dialog.SsoLoginDialogFragment;
import com.belrozo.videobox.ptapp.PTApp;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.thirdparty.login.facebook.FBSessionStore;

/**
 * The SDK's sign-in form: user name (k) and password (l), the sign-in state (b) and the company
 * single-sign-on page found for an e-mail (s). Signing in itself is the vendor's service, which
 * can't be had; the form only keeps its state, opens the company's sign-on page (the service
 * refuses the sign-in), the single-sign-on dialog and the sign-up page.
 */
public class LoginView extends LinearLayout {

    /** The sign-in in progress: its type (a) and whether its failure was already shown (b). */
    public static class d_2 {
        public int a;
        public boolean b;
    }

    /** A plain alert with one message. */
    public static class b_2 extends DialogFragment {

        public static void s0(ZMActivity activity, String message) {
            if (activity == null) {
                return;
            }
            b_2 dialog = new b_2();
            Bundle args = new Bundle();
            args.putString("message", message);
            dialog.setArguments(args);
            dialog.show(activity.getSupportFragmentManager(), b_2.class.getName());
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireContext())
                    .setMessage(requireArguments().getString("message"))
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .create();
        }
    }

    /** Asks the user to sign in again after the sign-in was ended ({@link #type} 1 or 2). */
    public static class c_2 extends DialogFragment {
        public int type;

        public c_2() {
        }

        public c_2(int type) {
            this.type = type;
            Bundle args = new Bundle();
            args.putInt("type", type);
            setArguments(args);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            type = requireArguments().getInt("type");
            return new AlertDialog.Builder(requireContext())
                    .setMessage(R.string.zm_msg_login_again)
                    .setPositiveButton(R.string.zm_btn_ok, null)
                    .create();
        }
    }

    public final d_2 b = new d_2();
    /** Opens the company single-sign-on dialog. */
    public final Button ssoButton;
    /** Opens the sign-up page. */
    public final Button signupButton;
    public final EditText k;
    public final EditText l;
    /** The single-sign-on page found for the e-mail entered. */
    public String s;
    private final ProgressBar progress;
    private boolean signingIn;

    /** Signs in with the account entered. */
    public final Button signInButton;

    public LoginView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        k = new EditText(context);
        l = new EditText(context);
        // With ids, as the SDK's other typed fields have, the account typed stays when the phone turns.
        k.setId(R.id.edtEmail);
        l.setId(R.id.edtPassword);
        k.setHint(R.string.zm_hint_email);
        l.setHint(R.string.zm_hint_password);
        l.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        progress = new ProgressBar(context);
        progress.setVisibility(View.GONE);
        signInButton = new Button(context);
        signInButton.setText(R.string.zm_btn_sign_in_w15);
        signInButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                b.a = 100;
                l(true);
                PTApp.getInstance().loginWithPassword(k.getText().toString(), l.getText().toString());
            }
        });
        addView(k);
        addView(l);
        addView(signInButton);
        addView(progress);
        ssoButton = new Button(context);
        ssoButton.setText(R.string.zm_btn_login_sso);
        ssoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments given, the dialog shows the company of the last sign-on page.
                SsoLoginDialogFragment dialog = new SsoLoginDialogFragment();
                dialog.setArguments(new android.os.Bundle());
                dialog.show(((ZMActivity) getContext()).getSupportFragmentManager(), SsoLoginDialogFragment.class.getName());
            }
        });
        addView(ssoButton);
        signupButton = new Button(context);
        signupButton.setText(R.string.zm_btn_signup_w17);
        signupButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SimpleActivity.A0((ZMActivity) getContext(), SignUpFragment.class.getName(), null, 0, 0);
            }
        });
        addView(signupButton);
    }

    /** Whether a sign-in is in progress. */
    public boolean b() {
        return signingIn;
    }

    /**
     * Signs in through the company's single-sign-on page: opens it in the browser. The sign-in
     * service can't be had: it knows no company and refuses the sign-in.
     */
    public void d(String url) {
        l(true);
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        PTUI.getInstance().dispatchPTAppEvent(PTUI.EVENT_SSO_LOGIN_FAILED, PTUI.SSO_NO_MATCH_DOMAIN);
    }

    /** Shows the form again in its current state. */
    public void f() {
        k.setEnabled(!signingIn);
        l.setEnabled(!signingIn);
        progress.setVisibility(signingIn ? View.VISIBLE : View.GONE);
    }

    /** The sign-in ended and must be started again: the password is cleared. */
    public void k() {
        l.setText("");
        l(false);
    }

    /** The Google sign-in failed: the form is shown again for another way in. */
    public void n() {
        f();
    }

    /** The Facebook sign-in failed: its stored session is dropped and the form shown again. */
    public void m() {
        FBSessionStore.clear("facebook-session", getContext());
        f();
    }

    /** A sign-in starts (true) or ends (false). */
    public void l(boolean signingIn) {
        this.signingIn = signingIn;
        if (signingIn) {
            b.b = false;
        }
        f();
    }
}
