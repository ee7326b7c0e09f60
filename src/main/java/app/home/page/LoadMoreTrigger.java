/*
 * Load-more marker that only holds the fragment; the scroll listener casts to it to call loadPage.
 */
package app.home.page;

public class LoadMoreTrigger implements PushListFragment.LoadMoreListener {
    public final PushListFragment fragment;

    public LoadMoreTrigger(PushListFragment fragment) {
        this.fragment = fragment;
    }
}
