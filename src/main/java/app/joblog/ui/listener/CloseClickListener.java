/*
 * Closes the log entry screen when its close view is tapped, by finishing the activity held from
 * construction.
 */
package app.joblog.ui.listener;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.joblog.JoblogAddActivity;

// 关闭点击监听
public class CloseClickListener implements View.OnClickListener {
    public final JoblogAddActivity activity;

    public CloseClickListener(JoblogAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v1) {
        activity.finish();
    }
}
