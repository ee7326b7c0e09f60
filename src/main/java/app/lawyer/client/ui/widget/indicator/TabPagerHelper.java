/*
 * Couples a FixedIndicatorView tab row with a ViewPager in both directions: each side's selection
 * listener moves the other side to the same position. When the pager gets a new adapter, a
 * DataSetObserver is registered on it, and the observer from the previous adapter is removed.
 * Whenever that adapter reports a change, the observer puts the pager back on the tab the row
 * still holds. TabFragmentAdapter builds both adapters from one page count. It hands the pager its
 * PagerAdapter and the tab row its BaseAdapter.
 */
package app.lawyer.client.ui.widget.indicator;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alririx.lawyerapp.ui.view.indicator.FixedIndicatorView;

/**
 * Keeps a tab row and a pager on the same position: a tapped tab turns the pager, a turned page
 * selects its tab.
 */
public class TabPagerHelper {

    public final FixedIndicatorView indicatorView;
    public final ViewPager viewPager;

    private PagerAdapter observedAdapter;
    private DataSetObserver adapterObserver;

    /**
     * Both listeners are set here, so the helper has to be built before the user can tap a tab or
     * swipe a page.
     */
    public TabPagerHelper(final FixedIndicatorView indicatorView, final ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        indicatorView.setOnItemSelectListener(new FixedIndicatorView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                viewPager.setCurrentItem(position);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.setCurrentItem(position);
            }
        });
        // Pages that come after the phone turned open on the tab the row kept.
        viewPager.addOnAdapterChangeListener((pager, oldAdapter, newAdapter) -> {
            // Removes the observer from the adapter being replaced, so changes to that adapter can
            // no longer move this pager.
            if (observedAdapter != null) {
                observedAdapter.unregisterDataSetObserver(adapterObserver);
                observedAdapter = null;
            }
            if (newAdapter != null) {
                adapterObserver = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        // Guards against a shrunken set of pages. If the row holds tab 3 and the
                        // new count is 2, the pager is left where it is rather than sent past its
                        // last page.
                        if (indicatorView.currentItem < newAdapter.getCount()) {
                            // The false argument jumps to the page without scroll animation.
                            viewPager.setCurrentItem(indicatorView.currentItem, false);
                        }
                    }
                };
                newAdapter.registerDataSetObserver(adapterObserver);
                observedAdapter = newAdapter;
            }
        });
    }

    /**
     * Supplies both sides from one count: tabAdapter gives the pager one fragment per page (all
     * rebuilt when it is notified), pages gives the tab row one view per tab.
     */
    public abstract static class TabFragmentAdapter {

        /**
         * Hand this adapter to the ViewPager.
         */
        public final PagerAdapter tabAdapter;
        /**
         * Hand this adapter to the tab row.
         */
        public final BaseAdapter pages;

        public TabFragmentAdapter(FragmentManager fm) {
            tabAdapter = new FragmentStatePagerAdapter(fm) {
                @Override
                public int getCount() {
                    return TabFragmentAdapter.this.getCount();
                }

                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getItemPosition(Object object) {
                    // POSITION_NONE makes the pager treat every current fragment as gone on
                    // notifyDataSetChanged, so each page is fetched again through
                    // getFragmentForPage.
                    return POSITION_NONE;
                }
            };
            pages = new BaseAdapter() {
                @Override
                public int getCount() {
                    return TabFragmentAdapter.this.getCount();
                }

                @Override
                public Object getItem(int position) {
                    // The row carries no item object, so tabs are known only by position, which
                    // getItemId returns unchanged.
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getViewForTab(position, convertView, parent);
                }
            };
        }

        /**
         * Both adapters read this one count, so the tab row and the pager always list the same
         * number of entries.
         */
        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }
}
