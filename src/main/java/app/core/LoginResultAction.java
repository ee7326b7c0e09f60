/*
 * Queued UI action that handles a login result code on the welcome activity. Code 0 calls z0 and
 * clears the A flag. Code 1006 sets the recent jid to an empty string, calls x0(false) and shows a
 * login-expired alert. Every other code does the same jid and x0 steps, then passes a mapped
 * message to LoginView.b_2.s0. A is checked and set before either error is reported, so later
 * failures report nothing until a code 0 result clears it.
 */
package app.core;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.WelcomeActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.LoginView;

import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class LoginResultAction extends EventAction {
    public final long errorCode;

    public LoginResultAction(WelcomeActivity welcomeActivity, String str, long errorCode) {
        super(str);
        this.errorCode = errorCode;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        WelcomeActivity welcomeActivity = (WelcomeActivity) iUIElement;
        long code = this.errorCode;
        if (code == 0) {
            welcomeActivity.z0();
            // Clearing A lets the next failure be reported again.
            welcomeActivity.A = false;
        }
        else if (code == 1006) {
            PTApp.getInstance().setRencentJid("");
            welcomeActivity.x0(false);
            if (!welcomeActivity.A) {
                welcomeActivity.A = true;
                AlertParams params = new AlertParams(welcomeActivity);
                params.title = welcomeActivity.getString(R.string.zm_msg_login_expired_title);
                params.mode = 1;
                params.setMessage(params.context.getString(R.string.zm_msg_login_expired));
                params.cancelable = true;
                // OK runs WelcomeExitClickListener with the activity, and the dialog can also be
                // cancelled.
                WelcomeExitClickListener listener = new WelcomeExitClickListener(welcomeActivity);
                params.positiveText = params.context.getString(R.string.zm_btn_ok);
                params.positiveListener = listener;
                AlertDialog2 dialog2 = new AlertDialog2(params, params.themeResId);
                params.dialog = dialog2;
                dialog2.setCancelable(params.cancelable);
                dialog2.show();
            }
        }
        else {
            PTApp.getInstance().setRencentJid("");
            welcomeActivity.x0(false);
            String string = null;
            int intCode = (int) code;
            if (intCode != 1006) {
                if (intCode != 2006) {
                    // Mapping in this branch: 2006 gives the feature-not-enabled message, and 1000
                    // to 1002 give the authentication-failed message. Any other code gives the
                    // generic message with the code filled in; for example, 1003 shows the generic
                    // text carrying 1003.
                    switch (intCode) {
                        case 1000:
                        case 1001:
                        case 1002:
                            string = welcomeActivity.getResources().getString(R.string.zm_alert_auth_zoom_failed_msg);
                            break;
                        default:
                            string = welcomeActivity.getResources().getString(R.string.zm_alert_auth_error_code_msg, Long.valueOf(code));
                            break;
                    }
                }
                else {
                    string = welcomeActivity.getResources().getString(R.string.zm_rc_alert_meetings_feature_is_not_enabled);
                }
            }
            else {
                string = welcomeActivity.getResources().getString(R.string.zm_alert_auth_token_failed_msg);
            }
            if (!welcomeActivity.A) {
                welcomeActivity.A = true;
                LoginView.b_2.s0(welcomeActivity, string);
            }
        }
    }
}
