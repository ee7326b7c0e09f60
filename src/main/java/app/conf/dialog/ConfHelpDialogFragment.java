package app.conf.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.alririx.lawyerapp.R;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

/**
 * Helps a participant who could not join yet: the meeting has not started or its number is wrong.
 */
public class ConfHelpDialogFragment extends MessageDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertParams params = new AlertParams(requireActivity());
        params.cancelable = true;
        params.setMessage(getString(R.string.zm_msg_conf_join_help));
        params.positiveText = getString(R.string.zm_btn_ok);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        return dialog;
    }
}
