/*
 * Routes a login result by error code, working through the login activity's view. Code 0 is
 * success: for login type 100 it may store the user name and an encrypted password in
 * FingerprintOption, then opens IMActivity and finishes the login screen with a slide transition.
 * Codes 2011, 2012 and 1133 log out and show a retry dialog or call k(); any other code logs out
 * and shows an error either in an open SsoLoginDialogFragment or as an alert. Every failure path
 * first returns when loginView.b() is false.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.chat.dialog.SsoLoginDialogFragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.FingerprintOption;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.LoginView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EncryptUtils;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.FingerprintUtil;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.OsUtil;
import us.zoom.androidlib.util.StringUtil;

public class LoginResultAction2 extends EventAction {
    public final long errorCode;

    public LoginResultAction2(LoginActivity loginActivity, String action, long errorCode) {
        super(action);
        this.errorCode = errorCode;
    }

    @Override
    public void run(IUIElement element) {
        LoginActivity loginActivity = (LoginActivity) element;
        long errorCode = this.errorCode;
        LoginView loginView = loginActivity.s;
        if (errorCode == 0) {
            ZMActivity zMActivity;
            // canUseFinger is true only for login type 100; it also picks which IMActivity entry
            // is used below.
            boolean canUseFinger = false;
            if (loginView.b.a == 100) {
                canUseFinger = true;
            }
            // Credentials are saved only when OsUtil.b() and FingerprintUtil.a() pass and
            // StringUtil.m is false for both the user name and the password.
            if (canUseFinger && OsUtil.b()) {
                if (new FingerprintUtil((ZMActivity) loginView.getContext()).a()) {
                    String userName = loginView.k.getText().toString();
                    String password = loginView.l.getText().toString();
                    if (!StringUtil.m(userName) && !StringUtil.m(password)) {
                        // An existing FingerprintOption from b() is reused and overwritten;
                        // otherwise a new one is made.
                        FingerprintOption option = FingerprintOption.b();
                        if (option == null) {
                            option = new FingerprintOption();
                        }
                        Context context = loginView.getContext();
                        if (context != null) {
                            Context ctx = context.getApplicationContext();
                            if (ctx != null) {
                                // The password is encrypted by EncryptUtils with the application
                                // context and package name; if StringUtil.m is true for the
                                // result, nothing is stored, and the user name goes to field b,
                                // the encrypted text to c, before c() is called.
                                String data = EncryptUtils.c().b(ctx, password, ctx.getPackageName());
                                if (!StringUtil.m(userName) && !StringUtil.m(data)) {
                                    option.b = userName;
                                    option.c = data;
                                    option.c();
                                }
                            }
                        }
                    }
                }
            }

            // Both preferences are reset to false on every successful login, whether or not
            // fingerprint data was stored.
            PreferenceUtil.saveBooleanValue("timed_chat", false);
            PreferenceUtil.saveBooleanValue("out_of_storage_alert", false);
            zMActivity = (ZMActivity) loginView.getContext();
            if (zMActivity != null) {
                // Type 100 opens IMActivity through K0 with ARG_USE_PASSWD set in a bundle; other
                // types use J0.
                if (canUseFinger) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ARG_USE_PASSWD", true);
                    IMActivity.K0(zMActivity, false, null, bundle);
                } else {
                    IMActivity.J0(zMActivity);
                }
                // finish() comes before overridePendingTransition, and both run only when the
                // view's context is non-null.
                zMActivity.finish();
                zMActivity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
            }
        } else if (errorCode == 2011) {
            if (!loginView.b()) {
                return;
            }
            ZMActivity zMActivity = (ZMActivity) loginView.getContext();
            if (zMActivity == null) {
                return;
            }
            // An SsoLoginDialogFragment still open under its class-name tag is finished before the
            // retry dialog is shown.
            Fragment fragment = zMActivity.getSupportFragmentManager().findFragmentByTag(SsoLoginDialogFragment.class.getName());
            if (fragment != null) {
                ((SsoLoginDialogFragment) fragment).finishFragment(true);
            }
            PTApp.getInstance().setRencentJid("");
            PTApp.getInstance().logout(0);
            loginView.l(false);
            // c_2 is built with 2 here and with 1 for code 2012, and in both cases is shown under
            // the class name of c_2 as its tag.
            LoginView.c_2 retryDialog = new LoginView.c_2(2);
            retryDialog.show(zMActivity.getSupportFragmentManager(), LoginView.c_2.class.getName());
            return;
        } else if (errorCode == 2012) {
            if (!loginView.b()) {
                return;
            }
            // Unlike 2011, code 2012 keeps the recent jid and does not close an SSO fragment.
            PTApp.getInstance().logout(0);
            loginView.l(false);
            ZMActivity zMActivity = (ZMActivity) loginView.getContext();
            if (zMActivity == null) {
                return;
            }
            LoginView.c_2 retryDialog = new LoginView.c_2(1);
            retryDialog.show(zMActivity.getSupportFragmentManager(), LoginView.c_2.class.getName());
            return;
        } else if (errorCode == 1133) {
            if (!loginView.b()) {
                return;
            }
            // Code 1133 clears the recent jid and logs out, then hands off to k() without calling
            // l(false).
            PTApp.getInstance().setRencentJid("");
            PTApp.getInstance().logout(0);
            loginView.k();
        } else {
            if (!loginView.b()) {
                return;
            }
            PTApp.getInstance().setRencentJid("");
            PTApp.getInstance().logout(0);
            loginView.l(false);
            ZMActivity zMActivity = (ZMActivity) loginView.getContext();
            // If an SSO dialog fragment is open it shows the numeric code itself, no alert is
            // raised, and b.a is left unchanged.
            Fragment fragment = zMActivity.getSupportFragmentManager().findFragmentByTag(SsoLoginDialogFragment.class.getName());
            if (fragment != null) {
                ((SsoLoginDialogFragment) fragment).showError((int) errorCode);
                return;
            }
            // The default message embeds the code; codes 1001 and 1002 share one message, 1006 and
            // 1019 each swap in their own, 2025 and 2026 share another, and any other code keeps
            // the default. Example: code 1500 shows the default text with 1500 filled in.
            String msgStr = loginView.getResources().getString(R.string.zm_alert_auth_error_code_msg, new Object[]{Long.valueOf(errorCode)});
            switch ((int) errorCode) {
                case 1001:
                case 1002:
                    msgStr = loginView.getResources().getString(R.string.zm_alert_auth_zoom_failed_msg);
                    break;
                case 1006:
                    msgStr = loginView.getResources().getString(R.string.zm_alert_auth_token_failed_msg);
                    break;
                case 1019:
                    msgStr = loginView.getResources().getString(R.string.zm_alert_account_locked);
                    break;
                case 2025:
                case 2026:
                    msgStr = loginView.getResources().getString(R.string.zm_alert_login_disable_19086);
                    break;
            }
            // The b.b flag gates the alert: while it is false the first failure sets it, logs out
            // once more and shows the alert; failures arriving with b.b already true skip both.
            if (!loginView.b.b) {
                loginView.b.b = true;
                PTApp.getInstance().logout(0);
                LoginView.b_2.s0((ZMActivity) loginView.getContext(), msgStr);
            }
            // b.a is set to 102 after every failure that reaches this point, whether or not the
            // alert showed.
            loginView.b.a = 102;
        }
    }

}
