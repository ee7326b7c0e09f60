/*
 * Closes a dialog by cancelling it when its button is pressed; the activity passed to the
 * constructor is not kept.
 */
package app.joblog.ui.listener;

import android.content.DialogInterface;

import com.alririx.lawyerapp.ui.activity.joblog.JoblogDetailActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(JoblogDetailActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
