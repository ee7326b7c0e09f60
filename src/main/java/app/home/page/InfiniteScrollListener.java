/*
 * Starts the next page load when the message list is scrolled to its bottom, reaching the
 * fragment's loadPage through its load-more listener.
 */
package app.home.page;

import androidx.recyclerview.widget.RecyclerView;

public class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    public final PushListFragment fragment;

    public InfiniteScrollListener(PushListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // pageIndex -1 means a short page has already ended the list.
        if (fragment.pageIndex == -1) {
            return;
        }
        if (!fragment.recyclerView.canScrollVertically(1)) {
            // Loads only when idle (state 0), so loading, failed and finished footers are left
            // alone; the first bottom hit is skipped because setup already starts page one.
            if (fragment.loadState == 0 && !fragment.firstScroll) {
                if (fragment.loadMoreListener != null) {
                    ((LoadMoreTrigger) fragment.loadMoreListener).fragment.loadPage();
                }
            }
            if (fragment.firstScroll) {
                fragment.firstScroll = false;
            }
        }
    }
}
