/*
 * Builds a one-button alert from AlertParams whose OK runs LeaveCallClickListener; the host
 * activity must be a ConfActivity, or the cast on the listener line fails.
 */
package app.conf.core.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;

import app.core.LeaveCallClickListener;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertParams;
import app.ui.dialog2.AlertDialog2;

/**
 * Tells that the host ended the meeting; OK leaves it.
 */
public class EndMeetingDialogFragment extends MessageDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertParams params = new AlertParams(requireActivity());
        params.cancelable = false;
        params.mode = 1;
        params.setMessage(params.context.getString(R.string.zm_msg_meeting_ended));
        params.positiveText = params.context.getString(R.string.zm_btn_ok);
        params.positiveListener = new LeaveCallClickListener((ConfActivity) requireActivity());
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        // Cancel is turned off both in the params and on the fragment itself, so a back press does
        // not close the notice and OK is how the user gets out.
        setCancelable(false);
        return dialog;
    }
}
