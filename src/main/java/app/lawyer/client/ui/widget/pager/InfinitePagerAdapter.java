/*
 * Wraps another PagerAdapter and reports a huge count, so the pager can keep moving forward
 * through the wrapped pages. Every per-position call is turned into a real position by taking the
 * remainder against the wrapped count. All other calls go straight to the wrapped adapter. Only
 * announcements on observable refresh this pager, because no observer is registered on the wrapped
 * adapter.
 */
package app.lawyer.client.ui.widget.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Repeats the wrapped adapter's pages without end, so a pager can keep moving forward; position p
 * shows page p % getRealCount(). A change announced on observable refreshes the pager.
 */
public class InfinitePagerAdapter extends PagerAdapter {

    public final PagerAdapter adapter;
    public final DataSetObservable observable = new DataSetObservable();

    public InfinitePagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        // A change announced here runs notifyDataSetChanged on this adapter. A change notified
        // only on the wrapped adapter does not reach the pager through this class.
        observable.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    @Override
    public int getCount() {
        // With no real pages the count is 0, so the pager shows nothing. Otherwise it is
        // Integer.MAX_VALUE, no matter how many real pages there are.
        return getRealCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    private int realPosition(int position) {
        int count = getRealCount();
        // With 3 real pages, position 7 maps to 7 % 3 = 1. When the count is 0 the position passes
        // through unchanged, which also avoids a division by zero.
        return count == 0 ? position : position % count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return adapter.instantiateItem(container, realPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        adapter.destroyItem(container, realPosition(position), object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, realPosition(position), object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The wrapped adapter's answer is returned unchanged and is never mapped to a repeating
        // position.
        return adapter.getItemPosition(object);
    }
}
