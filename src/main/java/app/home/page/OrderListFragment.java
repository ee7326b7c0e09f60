/*
 * Shows orders as one pager page per site, with a tab indicator above the pager. initViews styles
 * the indicator and links it to the pager through TabPagerHelper and a SiteTabAdapter. It then
 * calls loadSites, which fetches the site list, stores it in sites and notifies both adapters,
 * which read their counts and titles from that list. Login and order events only set needsRefresh,
 * and the next onResume reloads the sites. The inflated view is cached in contentView and reused
 * until onDestroy.
 */
package app.home.page;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.OrderSite;
import com.alririx.lawyerapp.pojo.event.LoginEvent;
import com.alririx.lawyerapp.pojo.event.OrderOperationEvent;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.HomeActivity;
import com.alririx.lawyerapp.ui.view.indicator.FixedIndicatorView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.ui.base.BaseFragment;
import app.lawyer.client.ui.widget.indicator.TabPagerHelper;
import app.lawyer.client.ui.widget.indicator.slidebar.ColorScrollBar;
import app.lawyer.client.ui.widget.indicator.style.ColorTextStyle;
import app.lawyer.client.ui.widget.indicator.transition.ListItemBase;
import app.meeting.start.DensityUtil;

public class OrderListFragment extends BaseFragment implements HomeTabs.Refreshable {

    /**
     * Null until the first successful load, and replaced whole on each later success.
     * SiteTabAdapter reads it for counts, tab titles and page arguments.
     */
    public List<OrderSite> sites;

    public SiteTabAdapter adapter;
    public TabPagerHelper tabHelper;

    public TextView title;

    public ViewPager viewPager;

    public FixedIndicatorView indicator;

    /**
     * Set in initViews and cleared in onDestroy. The load callbacks check it for null so that a
     * reply arriving after destruction does nothing.
     */
    public Activity activity;

    // 初始化标题、指示器和分页，并加载网站列表
    void initViews() {
        activity = getActivity();
        // The main colour is used for both the scroll bar and the selected tab text. The
        // description colour is used for unselected tabs.
        int selectTapPageTextColor = ContextCompat.getColor(activity, R.color.mainColor);
        title.setText("我的订单");
        indicator.setScrollBar(new ColorScrollBar(activity, selectTapPageTextColor, 5));
        int unSelectTapPageTextColor = ContextCompat.getColor(activity, R.color.textColorDes);
        ListItemBase listItemBase = new ListPlaceholder(this);
        listItemBase.textStyle = new ColorTextStyle(unSelectTapPageTextColor, selectTapPageTextColor, 100);
        // selectedSize is 1.2 times normalSize (12 × 1.2 = 14.4), and spacing is close to the
        // difference between them (14.4 − 12 = 2.4).
        listItemBase.selectedSize = 14.400001F;
        listItemBase.normalSize = 12.0F;
        listItemBase.spacing = 2.4000006F;
        indicator.setOnTransitionListener(listItemBase);

        // The pager keeps up to four pages on each side of the current one, so nearby site pages
        // are not rebuilt when the user swipes between them.
        viewPager.setOffscreenPageLimit(4);
        tabHelper = new TabPagerHelper(indicator, viewPager);

        // One SiteTabAdapter supplies two adapters. tabAdapter drives the pager and pages drives
        // the indicator, and both must be notified together when sites changes.
        adapter = new SiteTabAdapter(getChildFragmentManager());
        tabHelper.viewPager.setAdapter(adapter.tabAdapter);
        tabHelper.indicatorView.setAdapter(adapter.pages);

        // Called after both adapters are attached, so the notify calls in the callback reach them.
        loadSites();
    }

    // 获取网站列表
    public final void loadSites() {
        // Assumes the host is HomeActivity. The dialog is stored on the activity so that
        // overlapping loads share it.
        HomeActivity homeActivity = (HomeActivity) activity;
        ProgressDialog progressDialog = homeActivity.progressDialog;
        // If a dialog is already showing, it is reused rather than stacked with a second one.
        if (progressDialog == null || !progressDialog.isShowing()) {
            homeActivity.progressDialog = DensityUtil.showProgressDialog(homeActivity, R.string.wait_loading);
        }

        AppRequest request = new AppRequest.Build("Lawyer/Requires/GetSite.ashx").create();
        new HttpFormFuture.Builder(activity)
                .setData(request)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult agnettyResult) {
                        if (activity == null) return;
                        HomeActivity homeActivity = (HomeActivity) activity;
                        ProgressDialog progressDialog = homeActivity.progressDialog;
                        // Clearing the field lets the next load create a fresh dialog.
                        if (progressDialog != null) {
                            progressDialog.cancel();
                            homeActivity.progressDialog = null;
                        }

                        AppResponse response = (AppResponse) agnettyResult.getAttach();
                        // Status 0 counts as success. On any other status the dialog is closed, no
                        // message is shown and the old sites are kept.
                        if (response.Status == 0) {
                            sites = response.resultsToList(OrderSite.class);
                            SiteTabAdapter adapter = OrderListFragment.this.adapter;
                            adapter.pages.notifyDataSetChanged();
                            adapter.tabAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onException(AgnettyResult agnettyResult) {
                        if (activity == null) return;
                        HomeActivity homeActivity = (HomeActivity) activity;
                        ProgressDialog progressDialog = homeActivity.progressDialog;
                        if (progressDialog != null) {
                            progressDialog.cancel();
                            homeActivity.progressDialog = null;
                        }
                    }
                })
                .execute();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate and unregistered in onDestroy, so events still arrive while the
        // view is destroyed or the tab is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per fragment instance and reused when Android asks for the
        // view again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_page3, container, false);
        }

        // 复用已创建的视图，先从原父容器中移除
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // A view can have only one parent, and adding one that is still attached throws an
        // exception. It is detached here so the new container can add it.
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录或订单操作后，刷新网站列表
        if (needsRefresh) {
            needsRefresh = false;
            loadSites();
        }
    }

    @Override
    public void onDestroy() {
        activity = null;
        contentView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Set by both event handlers and consumed in onResume. Several events before one resume lead
     * to a single reload.
     */
    public boolean needsRefresh = false;

    @Subscribe
    public void onEvent(LoginEvent event) {
        needsRefresh = true;
    }

    @Subscribe
    public void onEvent(OrderOperationEvent event) {
        needsRefresh = true;
    }

    public class SiteTabAdapter extends TabPagerHelper.TabFragmentAdapter {

        public SiteTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Before the first load, or after a failed one, the pager and indicator show no pages.
            if (sites == null) return 0;
            return sites.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A new tab view is inflated on every call, and convertView is not reused.
            TextView tab = (TextView) LayoutInflater.from(activity).inflate(R.layout.site_tab_item, container, false);
            tab.setText(sites.get(position).Title);
            return tab;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Bundle args = new Bundle();
            // Each page receives its site title and its index in sites through these argument
            // keys.
            args.putString("intent_String_tabName", sites.get(position).Title);
            args.putInt("intent_int_position", position);
            OrderListFragment2 page = new OrderListFragment2();
            page.setArguments(args);
            return page;
        }
    }
}
