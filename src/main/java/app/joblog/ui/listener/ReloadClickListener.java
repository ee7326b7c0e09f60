/*
 * Retries loading the log list when the reload view is tapped, calling loadPage without changing
 * the current page number.
 */
package app.joblog.ui.listener;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.joblog.JoblogListActivity;

// 重新加载视图点击监听器
public class ReloadClickListener implements View.OnClickListener {
    public final JoblogListActivity activity;
    public ReloadClickListener(JoblogListActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.loadPage();
    }
}
