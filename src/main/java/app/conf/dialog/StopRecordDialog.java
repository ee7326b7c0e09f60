/*
 * Uses AlertDialog2's builder instead of AlertParams: OK calls ConfLocalHelper.stopRecord, and
 * Cancel is given a null listener.
 */
package app.conf.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.util.ConfLocalHelper;

import app.ui.base.MessageDialog;
import app.ui.dialog2.AlertDialog2;

/**
 * Asks the host before the meeting's recording stops.
 */
public class StopRecordDialog extends MessageDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Nothing is read from the arguments, so the dialog can be shown or recreated without any.
        return new AlertDialog2.Builder(requireActivity())
                .setMessage(R.string.zm_msg_stop_record)
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .setPositiveButton(R.string.zm_btn_ok, (dialog, which) -> ConfLocalHelper.stopRecord())
                .create();
    }
}
