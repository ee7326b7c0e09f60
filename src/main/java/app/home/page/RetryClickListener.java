/*
 * Footer click handler set after a failed load; a failure leaves pageIndex unchanged, so loadPage
 * retries the same page.
 */
package app.home.page;

import android.view.View;

public class RetryClickListener implements View.OnClickListener {
    public final PushListFragment fragment;

    public RetryClickListener(PushListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        fragment.loadPage();
    }
}
