/*
 * Pull-to-refresh handler that cancels a page request still in flight, looked up by the shared
 * future tag, then restarts the list from page one.
 */
package app.home.page;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyFuture;
import com.android.agnetty.core.AgnettyManager;

public class RefreshListener2 implements  SwipeRefreshLayout.OnRefreshListener {
    public final PushListFragment fragment;

    public RefreshListener2(PushListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onRefresh() {
        if (fragment.loadState == 1) {
            AgnettyFuture future = AgnettyManager.getInstance(fragment.activity).getFutureByTag(
                    PushListFragment.FUTURE_TAG);
            // The lookup can find nothing when the request has already finished.
            if (future != null) {
                future.cancel();
            }
        }
        fragment.reload();
    }

}
