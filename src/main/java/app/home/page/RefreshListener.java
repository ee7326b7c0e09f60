/*
 * Reloads both the banners and the orders of the home page when the user pulls to refresh; only
 * loadOrders shows and later hides the refresh spinner.
 */
package app.home.page;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final HomeFragmentBase owner;

    public RefreshListener(HomeFragmentBase fragment) {
        owner = fragment;
    }

    @Override
    public void onRefresh() {
        owner.loadBanners();
        owner.loadOrders();
    }
}
