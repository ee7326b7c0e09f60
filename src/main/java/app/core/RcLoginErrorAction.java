/*
 * Handles a login result on an RCLoginActivity. Error code 0 finishes the activity and opens
 * IMActivity with a slide transition. Any other code clears the recent jid, calls z0(false), maps
 * the code to a message and shows it through LoginView.b_2.s0, guarded by the A flag.
 */
package app.core;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.IMActivity;
import com.belrozo.videobox.RCLoginActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.LoginView;

import java.util.Objects;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class RcLoginErrorAction extends EventAction {
    public final long errorCode;

    public RcLoginErrorAction(RCLoginActivity activity, String name, long errorCode) {
        super(name);
        this.errorCode = errorCode;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        RCLoginActivity activity = (RCLoginActivity) element;
        long errorCode = this.errorCode;
        int loginFlag = RCLoginActivity.p;
        Objects.requireNonNull(activity);
        // Zero is the success path, and the method returns right after starting the transition.
        if (errorCode == 0) {
            activity.finish();
            IMActivity.J0(activity);
            activity.overridePendingTransition(R.anim.zm_slide_in_right, R.anim.zm_slide_out_left);
            return;
        }
        // The recent jid is reset on every failure, before the message is chosen.
        PTApp.getInstance().setRencentJid("");
        activity.z0(false);
        String message;
        // The long code is narrowed to int before comparing, so only its low 32 bits count. For
        // example, 1006 maps to the token-failed text, 2006 to the feature-not-enabled text, 1000
        // to 1002 to the auth-failed text, and any other code such as 5000 to a text that includes
        // the full long value.
        if (((int) errorCode) != 1006) {
            if (((int) errorCode) != 2006) {
                switch ((int) errorCode) {
                    case 1000:
                    case 1001:
                    case 1002:
                        message = activity.getResources().getString(R.string.zm_alert_auth_zoom_failed_msg);
                        break;
                    default:
                        message = activity.getResources().getString(R.string.zm_alert_auth_error_code_msg, Long.valueOf(errorCode));
                        break;
                }
            } else {
                message = activity.getResources().getString(R.string.zm_rc_alert_meetings_feature_is_not_enabled);
            }
        } else {
            message = activity.getResources().getString(R.string.zm_alert_auth_token_failed_msg);
        }
        // As with connect failures, a message is shown only when A is false, and A is set first so
        // later errors stay silent while it is true.
        if (!activity.A) {
            activity.A = true;
            LoginView.b_2.s0(activity, message);
        }
    }
}
