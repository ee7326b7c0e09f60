/*
 * Click handler that reloads at the fragment's current page, without resetting the page or
 * cancelling requests as RefreshListener3 does.
 */
package app.home.page;

import android.view.View;

public class RetryClickListener2 implements View.OnClickListener {
    public final BaseListFragment fragment;

    public RetryClickListener2(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.loadData();
    }
}
