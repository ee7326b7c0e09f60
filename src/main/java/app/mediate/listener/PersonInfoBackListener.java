/*
 * Closes the applicant person info screen when its back button is tapped, by finishing the
 * activity so the previous screen shows again.
 */
package app.mediate.listener;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.mediate_service.ApplicantPersonInfoActivity;

public class PersonInfoBackListener implements View.OnClickListener {

    public final ApplicantPersonInfoActivity activity;

    public PersonInfoBackListener(ApplicantPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
