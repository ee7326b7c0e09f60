/*
 * Event action that carries a sign-up request's result code to the sign-up fragment, where it
 * shows a success or failure message and refreshes the view.
 */
package app.chat.dialog;

import com.alririx.lawyerapp.R;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.UIUtil;

public class SignUpResultAction extends EventAction {
    public final long result;

    public SignUpResultAction(SignUpFragment signUpFragment, long j) {
        super();
        this.result = j;
    }

    @Override
    public void run(IUIElement iUIElement) {
        SignUpFragment signUpFragment = (SignUpFragment) iUIElement;
        long j = this.result;
        // The request is over: the processing flag is cleared before refreshing the view.
        signUpFragment.processing = false;
        // Only the low 32 bits of the result are checked: zero shows the success message built
        // with the entered email, and anything else shows the failure message.
        if (((int) j) != 0) {
            UIUtil.showSimpleMessageDialog(signUpFragment.getActivity(), 0, R.string.zm_msg_send_active_email_failed);
        } else {
            String string = signUpFragment.getString(R.string.zm_msg_account_sign_up_ret_52083, signUpFragment.emailEditText.getText().toString());
            UIUtil.showSimpleMessageDialog(signUpFragment.getActivity(), null, string);
        }
        signUpFragment.refreshView();
    }
}
