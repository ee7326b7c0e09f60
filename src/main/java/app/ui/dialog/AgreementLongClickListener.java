/*
 * Consumes every long press by returning true, so no further long-click handling runs on the view.
 */
package app.ui.dialog;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.AgreementActivity;

public class AgreementLongClickListener implements View.OnLongClickListener {
    public AgreementLongClickListener(AgreementActivity activity) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
