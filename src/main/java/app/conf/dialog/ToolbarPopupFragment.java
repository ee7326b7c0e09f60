/*
 * The static helper shows at most one dialog per tag and stores the error code in the arguments.
 * onCreateDialog puts that code into the message and wires OK to LeaveCallClickListener, so the
 * host must be a ConfActivity.
 */
package app.conf.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;

import app.core.LeaveCallClickListener;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertParams;
import app.ui.dialog2.AlertDialog2;

/**
 * Tells why the meeting could not go on, with its error code; OK leaves the meeting.
 */
public class ToolbarPopupFragment extends MessageDialog {

    public static void showErrorDialog(FragmentManager fragmentManager, String tag, int errorCode) {
        // A null manager, or a tag already in use, returns early, so a second error under the same
        // tag keeps the first dialog and its code.
        if (fragmentManager == null || fragmentManager.findFragmentByTag(tag) != null) {
            return;
        }
        Bundle args = new Bundle();
        args.putInt("errorCode", errorCode);
        ToolbarPopupFragment dialog = new ToolbarPopupFragment();
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertParams params = new AlertParams(requireActivity());
        // Cancel is off here and on the fragment below, so a back press does not close the error.
        params.cancelable = false;
        params.mode = 1;
        // requireArguments throws if the dialog was created without the arguments that
        // showErrorDialog sets.
        params.setMessage(params.context.getString(R.string.zm_msg_meeting_error, requireArguments().getInt("errorCode")));
        params.positiveText = params.context.getString(R.string.zm_btn_ok);
        params.positiveListener = new LeaveCallClickListener((ConfActivity) requireActivity());
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        setCancelable(false);
        return dialog;
    }
}
