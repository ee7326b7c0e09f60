/*
 * On pull-to-refresh, cancels a load still in flight (load state 1) by its request tag, then
 * restarts from page 0.
 */
package app.joblog.ui.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyManager;
import com.alririx.lawyerapp.ui.activity.joblog.JoblogListActivity;

// 下拉刷新监听
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final JoblogListActivity activity;
    public RefreshListener(JoblogListActivity activity) {
        this.activity=activity;
    }
    @Override
    public void onRefresh() {
        if (activity.loadState == 1) {
            // Cancelling first means the earlier request does not run alongside the one started
            // below.
            AgnettyManager.getInstance(activity).cancelFutureByTag(activity.requestTag);
        }
        activity.page = 0;
        activity.loadPage();
    }
}
