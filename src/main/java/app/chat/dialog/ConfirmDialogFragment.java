package app.chat.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.alririx.lawyerapp.R;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

/**
 * Asks before signing out of the meeting service: Sign out runs LogoutClickListener, Cancel does
 * nothing.
 */
public class ConfirmDialogFragment extends MessageDialog {

    public ConfirmDialogFragment() {
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertParams params = new AlertParams(getActivity());
        params.cancelable = true;
        params.setMessage(params.context.getString(R.string.zm_msg_logout_confirm));
        params.positiveText = params.context.getString(R.string.zm_btn_logout);
        params.positiveListener = new LogoutClickListener(this);
        params.negativeText = params.context.getString(R.string.zm_btn_cancel);
        params.negativeListener = new EmptyDialogClickListener(this);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        dialog.setCancelable(params.cancelable);
        return dialog;
    }

    /** The user is signed out: the dialog and the screen that asked close (without animation unless asked). */
    public void finishLogout(boolean animate) {
        Activity activity = getActivity();
        dismissAllowingStateLoss();
        if (activity != null) {
            activity.finish();
            if (!animate) {
                activity.overridePendingTransition(0, 0);
            }
        }
    }
}
