/*
 * Keeps the fragment that BottomScrollListener calls loadData on when the list bottom is reached.
 */
package app.home.page;

public class LoadMoreListener implements BaseListFragment.LoadMoreCallback {
    public final BaseListFragment fragment;

    public LoadMoreListener(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

}
