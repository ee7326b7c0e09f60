/*
 * Swipe-to-refresh handler that sets the fragment back to page 0 and reloads. In mode 1 it first
 * cancels pending AgnettyManager work tagged with the fragment's cache key.
 */
package app.home.page;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyManager;

public class RefreshListener3 implements SwipeRefreshLayout.OnRefreshListener {
    public final BaseListFragment fragment;

    public RefreshListener3(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.mode == 1) {
            AgnettyManager.getInstance(fragment.activity).cancelFutureByTag(fragment.cacheKey);
        }
        fragment.page = 0;
        fragment.loadData();
    }
}
