/*
 * Event action run on a LoginActivity after a login failure. It calls l(false) on the activity's
 * LoginView, then maps the code in the view's d_2 value to a message string and shows it at most
 * once through LoginView.b_2.s0.
 */
package app.core;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.LoginActivity;
import com.belrozo.videobox.view.LoginView;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class LoginFailureAction extends EventAction {
    public LoginFailureAction(LoginActivity activity, String name) {
        super(name);
    }

    @Override
    public void run(IUIElement obj) {
        LoginView loginView = ((LoginActivity) obj).s;

        loginView.l(false);

        LoginView.d_2 dVar = loginView.b;
        int i = dVar.a;
        // Codes 0, 2, 100 and 101 each select a connect-failed string; any other code gives 0, and
        // no message is shown.
        int messageId = i != 0 ? i != 2 ? (i == 100 || i == 101) ? R.string.zm_alert_connect_zoomus_failed_msg : 0 : R.string.zm_alert_connect_google_failed_msg : R.string.zm_alert_connect_facebook_failed_msg;

        // Flag b is set before the message is shown, so later runs on the same d_2 skip it.
        if (!dVar.b && messageId != 0) {
            dVar.b = true;
            String string = loginView.getResources().getString(messageId);
            LoginView.b_2.s0((ZMActivity) loginView.getContext(), string);
        }
    }
}
