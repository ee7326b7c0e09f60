/*
 * Asks the owning list fragment for its next page once the RecyclerView cannot scroll further
 * down, unless page is -1, mode is not 0 or loading is set. It reaches loadData through the
 * fragment's LoadMoreCallback, which it casts to LoadMoreListener.
 */
package app.home.page;

import androidx.recyclerview.widget.RecyclerView;

public class BottomScrollListener extends RecyclerView.OnScrollListener {
    public final BaseListFragment fragment;

    public BottomScrollListener(BaseListFragment baseListFragment) {
        this.fragment = baseListFragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // A page of -1 stops every bottom-scroll load.
        if (fragment.page == -1) {
            return;
        }
        // list reached its bottom: ask for the next page
        if (!fragment.recyclerView.canScrollVertically(1)) {
            if (fragment.mode == 0 && !fragment.loading) {
                BaseListFragment.LoadMoreCallback callback = fragment.loadMoreCallback;
                if (callback != null) {
                    BaseListFragment target = ((LoadMoreListener) callback).fragment;
                    if (target.page > -1) {
                        target.loadData();
                    }
                }
            }
            // The flag is cleared whenever the bottom is reached, so a later bottom scroll can
            // load again.
            if (fragment.loading) {
                fragment.loading = false;
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
    }

}
