/*
 * Closes the profile screen when the clicked view is tapped, by calling finish on the activity
 * given at construction.
 */
package app.personal.listener;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.personal.MyProfileActivity;

public class ProfileFinishListener implements View.OnClickListener {
    public final MyProfileActivity activity;

    public ProfileFinishListener(MyProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
