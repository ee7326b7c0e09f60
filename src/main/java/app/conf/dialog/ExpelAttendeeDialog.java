/*
 * Shows a Yes/No alert that names the attendee; Yes sends the attendee's node id to ConfMgr with
 * user command 29.
 */
package app.conf.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfMgr;

import app.conf.more.ConfAttendeeItem;
import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

/**
 * Asks the host before removing a webinar attendee (argument "attendee_item").
 */
public class ExpelAttendeeDialog extends MessageDialog {

    public ConfAttendeeItem attendeeItem;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The "attendee_item" argument is required: requireArguments throws when no arguments are
        // set, and a missing item fails at attendeeItem.name. It is read again each time the
        // dialog is created, so a recreated dialog still has the attendee.
        attendeeItem = (ConfAttendeeItem) requireArguments().getSerializable("attendee_item");
        AlertParams params = new AlertParams(requireActivity());
        params.cancelable = true;
        params.setMessage(getString(R.string.zm_alert_expel_user_confirm, attendeeItem.name));
        params.negativeText = getString(R.string.zm_btn_no);
        params.positiveText = getString(R.string.zm_btn_yes);
        // The lambda reads the field when Yes is pressed, not when it is built.
        params.positiveListener = (dialog, which) -> ConfMgr.getInstance().handleUserCmd(29, attendeeItem.nodeId);
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        return dialog;
    }
}
