/*
 * Closes the log list when its close view is tapped, by finishing the list activity held from
 * construction.
 */
package app.joblog.ui.listener;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.joblog.JoblogListActivity;

// 列表关闭视图点击监听器
public class ListCloseClickListener implements View.OnClickListener {
    public final JoblogListActivity activity;
    public ListCloseClickListener(JoblogListActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
