/*
 * Closes the dialog whose button was pressed; the activity passed to the constructor is not kept.
 */
package app.personal.listener;

import android.content.DialogInterface;

import com.alririx.lawyerapp.ui.activity.personal.MyProfileActivity;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(MyProfileActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
