/*
 * Click handler that closes the About screen by calling finish on the activity passed at
 * construction.
 */
package app.ui.dialog;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.AboutActivity;

public class AboutFinishClickListener implements View.OnClickListener {
    public final AboutActivity activity;

    public AboutFinishClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
