/*
 * Builds a cancellable one-button notice whose message embeds an integer error code taken from the
 * arguments.
 */
package app.conf.dialog;

import android.app.Dialog;
import android.os.Bundle;


import com.alririx.lawyerapp.R;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertParams;
import app.ui.dialog2.AlertDialog2;

/**
 * Tells that upgrading the meeting failed, with the error code passed as arg_error_code.
 */
public class TertiaryTipDialogFragment extends MessageDialog {

    /** Tag number of the dialog. */
    public static int tagId = 3;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertParams params = new AlertParams(requireActivity());
        params.cancelable = true;
        params.mode = 1;
        // The code is 0 when no arguments are set, and getInt also gives 0 when the bundle lacks
        // "arg_error_code", so a 0 shown can mean either case. A bundle holding 7 puts 7 in the
        // message.
        params.setMessage(params.context.getString(R.string.zm_msg_upgrade_meeting_failed, getArguments() == null ? 0 : getArguments().getInt("arg_error_code")));
        params.positiveText = params.context.getString(R.string.zm_btn_ok);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        return dialog;
    }
}
