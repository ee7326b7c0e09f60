/*
 * Opens the new-log screen from the log list when the add view is tapped. It starts that screen
 * for a result with request code 1, so the list can match the reply in its result callback.
 */
package app.joblog.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.alririx.lawyerapp.ui.activity.joblog.JoblogAddActivity_;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogListActivity;

// 跳转到工作日志项新增视图点击监听器
public class AddClickListener implements View.OnClickListener {
    public final JoblogListActivity activity;
    public AddClickListener(JoblogListActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        JoblogListActivity activity=this.activity;
        Intent intent = new Intent(activity, JoblogAddActivity_.class);
        if (activity instanceof Activity) {
            // Request code 1 tags this launch, and the list's result handling must check for the
            // same number.
            ActivityCompat.startActivityForResult(activity, intent, 1, null);
        }
        else {
            activity.startActivity(intent, null);
        }
    }
}
