/*
 * Click handler that closes the agreement screen by calling finish on the activity passed at
 * construction.
 */
package app.ui.dialog;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.AgreementActivity;

public class AgreementFinishClickListener implements View.OnClickListener {

    public final AgreementActivity activity;

    public AgreementFinishClickListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
