/*
 * Base for confirmation dialogs that run one host command on one participant. Subclasses supply
 * the message string id and the command code. onCreateDialog fills in the participant's name, or
 * marks the dialog empty by setting userId to 0, and onResume then closes such a dialog.
 */
package app.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;

/**
 * Asks the host to confirm a command on one participant (argument "userId"); Yes sends it while
 * the participant is still in the meeting. Closes at once when the participant already left.
 */
abstract class UserCommandDialog extends MessageDialog {

    public long userId;
    /**
     * String resource formatted with the participant's screen name as its argument.
     */
    private final int message;
    private final int command;

    UserCommandDialog(int message, int command) {
        this.message = message;
        this.command = command;
        setCancelable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreateDialog runs before onResume and zeroes userId when the participant is gone, so
        // the empty dialog is closed as soon as it shows.
        if (userId == 0) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        userId = args == null ? 0 : args.getLong("userId");
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        AlertParams params = new AlertParams(requireActivity());
        params.cancelable = true;
        // No message or buttons are set for a missing participant.
        if (user == null) {
            userId = 0;
        } else {
            params.setMessage(getString(message, user.getScreenName()));
            params.negativeText = getString(R.string.zm_btn_no);
            params.positiveText = getString(R.string.zm_btn_yes);
            params.positiveListener = (dialog, which) -> {
                // Checked again at click time, because the participant may have left while the
                // dialog was open.
                if (ConfMgr.getInstance().getUserById(userId) != null) {
                    ConfMgr.getInstance().handleUserCmd(command, userId);
                }
            };
        }
        AlertDialog2 dialog = new AlertDialog2(params, params.themeResId);
        params.dialog = dialog;
        return dialog;
    }
}
