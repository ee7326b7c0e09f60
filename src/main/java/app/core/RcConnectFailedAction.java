/*
 * Handles a failed connection on an RCLoginActivity by calling z0(false). It then shows the
 * connect-failed message through LoginView.b_2.s0, guarded by the activity's A flag.
 */
package app.core;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.RCLoginActivity;
import com.belrozo.videobox.view.LoginView;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class RcConnectFailedAction extends EventAction {
    public RcConnectFailedAction(RCLoginActivity activity, String name) {
        super(name);
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        RCLoginActivity activity = (RCLoginActivity) element;
        int loginFlag = RCLoginActivity.p;
        activity.z0(false);
        // A is set before the message is shown, so a repeated failure event shows no second
        // message while A remains true.
        if (!activity.A) {
            activity.A = true;
            LoginView.b_2.s0(activity, activity.getResources().getString(R.string.zm_alert_connect_zoomus_failed_msg));
        }
    }
}
