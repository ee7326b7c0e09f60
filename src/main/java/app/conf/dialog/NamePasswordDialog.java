/*
 * Builds the prompt from a custom layout and the arguments bundle. Join reads both fields at the
 * moment of the press and passes them, with the ConfActivity, to
 * ConfLocalHelper.confirmNamePassword. Leave calls the activity's l1. The host must be a
 * ConfActivity.
 */
package app.conf.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.util.ConfLocalHelper;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

/**
 * Asks for the meeting's password, and the screen name unless "showScreenName" is false
 * ("screenName" fills it in); "passwordError" tells that the last password was wrong. Join hands
 * both to the engine; Leave leaves the meeting.
 */
public class NamePasswordDialog extends MessageDialog {

    /**
     * Set in the constructor, so every instance is created with cancelling off and a back press
     * cannot close the prompt.
     */
    public NamePasswordDialog() {
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments an empty bundle is used, and every lookup gives null: the name field
        // is shown and empty, and the error line is hidden. For example, {showScreenName: false,
        // passwordError: true} hides the name and shows the error.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        View view = View.inflate(requireActivity(), R.layout.zm_name_password, null);
        EditText name = view.findViewById(R.id.edtScreenName);
        EditText password = view.findViewById(R.id.edtPassword);
        name.setVisibility(Boolean.FALSE.equals(args.getSerializable("showScreenName")) ? View.GONE : View.VISIBLE);
        name.setText((String) args.getSerializable("screenName"));
        view.findViewById(R.id.txtPasswordError).setVisibility(
                Boolean.TRUE.equals(args.getSerializable("passwordError")) ? View.VISIBLE : View.GONE);

        AlertParams params = new AlertParams(requireActivity());
        params.title = getString(R.string.zm_title_meeting_password);
        params.mode = 5;
        params.customView = view;
        params.positiveText = getString(R.string.zm_btn_join);
        // The password is passed exactly as typed while the name is trimmed; a hidden name field
        // still passes its text, which is "" when nothing was filled in.
        params.positiveListener = (dialog, which) -> ConfLocalHelper.confirmNamePassword((ConfActivity) requireActivity(),
                password.getText().toString(), name.getText().toString().trim());
        params.negativeText = getString(R.string.zm_btn_leave_meeting);
        params.negativeListener = (dialog, which) -> ((ConfActivity) requireActivity()).l1();
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        return dialog;
    }
}
