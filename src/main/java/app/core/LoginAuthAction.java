/*
 * Handles a login-auth event carrying an error code, and acts only when the code is 3 and PTApp is
 * no longer authenticating. It then calls l(false) on the activity's login view and shows the
 * web-auth-failed alert through LoginView.b_2.s0 when the login type b.a is 2. For types that
 * PT_LOGIN_TYPE reports as supporting IM, it also calls n() for type 2 or m() for type 0.
 */
package app.core;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PT_LOGIN_TYPE;
import com.belrozo.videobox.view.LoginView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class LoginAuthAction extends EventAction {
    public final long errorCode;

    public LoginAuthAction(LoginActivity loginActivity, String action, long errorCode) {
        super(action);
        this.errorCode = errorCode;
    }

    @Override
    public void run(IUIElement element) {
        LoginActivity loginActivity = (LoginActivity) element;
        long errorCode = this.errorCode;
        LoginView loginView = loginActivity.s;
        if (errorCode == 3 && !PTApp.getInstance().isAuthenticating()) {
            loginView.l(false);
            if (loginView.b.a == 2) {
                LoginView.b_2.s0((ZMActivity) loginView.getContext(), loginView.getResources().getString(R.string.zm_alert_web_auth_failed_33814));
            }
        }
        // This block repeats the code-3 test, so for type 2 with IM support both the alert above
        // and n() follow.
        if (PT_LOGIN_TYPE.isTypeSupportIM(loginView.b.a)) {
            if (errorCode == 3 && !PTApp.getInstance().isAuthenticating()) {
                loginView.l(false);
                int logintype = loginView.b.a;
                if (logintype == 2) {
                    loginView.n();
                } else if (logintype == 0) {
                    loginView.m();
                }
            }
        }
    }
}
