/*
 * Builds a cancellable one-button notice from AlertParams; no positive listener is set, so OK
 * triggers nothing of its own.
 */
package app.conf.dialog;

import android.app.Dialog;
import android.os.Bundle;


import com.alririx.lawyerapp.R;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertParams;
import app.ui.dialog2.AlertDialog2;

/**
 * Tells that the free meeting's time limit is reached.
 */
public class SecondaryTipDialogFragment extends MessageDialog {

    /** Tag number of the dialog. */
    public static int tagId = 2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertParams params = new AlertParams(requireActivity());
        params.cancelable = true;
        params.mode = 1;
        params.setMessage(params.context.getString(R.string.zm_msg_free_meeting_time_up));
        params.positiveText = params.context.getString(R.string.zm_btn_ok);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        // The dialog is stored back into the params after construction, the same order every
        // AlertParams dialog here follows.
        params.dialog = dialog;
        return dialog;
    }
}
