/*
 * Applies a signup result to the target SignUpFragment. Results 0 and 1005 set its status to 1.
 * Any other result sets it to 0 and shows the signup-failed message. refreshView runs in every
 * case.
 */
package app.chat.dialog;

import com.alririx.lawyerapp.R;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.UIUtil;

public class SignupResultAction extends EventAction {

    public final long resultCode;

    public SignupResultAction(final SignUpFragment fragment, long result) {
        super();
        this.resultCode = result;
    }
    @Override
    public void run(IUIElement target) {
        SignUpFragment fragment = (SignUpFragment)target;
        switch ((int)resultCode) {
            case 0:
            case 1005:
                fragment.status = 1;
                break;
            default:
                fragment.status = 0;
                UIUtil.showSimpleMessageDialog(fragment.getActivity(), 0, R.string.zm_msg_signup_failed);
        }
        fragment.refreshView();
    }
}
