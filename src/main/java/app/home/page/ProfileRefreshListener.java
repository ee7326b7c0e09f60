/*
 * Adapts a pull-to-refresh gesture into a call to the given ProfileFragment's loadProfile, which
 * stops the spinner when done.
 */
package app.home.page;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class ProfileRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final ProfileFragment profileFragment;
    public ProfileRefreshListener(ProfileFragment reference) {
        profileFragment = reference;
    }

    @Override
    public void onRefresh() {
        profileFragment.loadProfile();
    }
}
