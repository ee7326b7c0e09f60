/*
 * Closes the applicant company info screen when its back button is tapped, by finishing the
 * activity so the one beneath it in the back stack shows again.
 */
package app.mediate.listener;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.mediate_service.ApplicantCompanyInfoActivity;

public class CompanyInfoBackListener implements View.OnClickListener {

    public final ApplicantCompanyInfoActivity activity;

    public CompanyInfoBackListener(ApplicantCompanyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
