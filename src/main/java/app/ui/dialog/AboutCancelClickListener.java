/*
 * Dialog button handler that only cancels the dialog, which also runs any cancel listener set on
 * it.
 */
package app.ui.dialog;

import android.content.DialogInterface;

import com.alririx.lawyerapp.ui.activity.AboutActivity;

public class AboutCancelClickListener implements DialogInterface.OnClickListener {

    public AboutCancelClickListener(AboutActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
