/*
 * Loads the next page of the log list when a scroll reaches the bottom. A page of -1 stops all
 * further loading, and a load starts only while the load state is 0.
 */
package app.joblog.ui.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.ui.activity.joblog.JoblogListActivity;

// 滚动到底部，加载更多
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    public final JoblogListActivity activity;

    public LoadMoreScrollListener(JoblogListActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (activity.page == -1)
            return;
        // canScrollVertically(1) is false once the list cannot move further down, that is, at the
        // bottom.
        if (!activity.recyclerView.canScrollVertically(1)) {
            // Loads when idle, on the first bottom hit.
            if (activity.loadState == 0//
                    &&activity.page>-1) {
                activity.loadPage();
            }
            if(activity.hasMore) {
                activity.hasMore=false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }
}
