/*
 * Wires the home screen's views into its base fragment and sets up the order list, the banner
 * carousel and pull-to-refresh, once per content view. onCreate swaps in its own
 * OnViewChangedNotifier only while the base class is being created, and registers this fragment on
 * it. onViewCreated then fires that notifier, so onViewChanged finds the title, refresh layout and
 * list through rootView and calls initData. onDestroyView clears rootView and those three views,
 * while the base keeps the inflated content view for reuse.
 */
package app.home.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.view.loopview.LoopPageIndicator;
import com.alririx.lawyerapp.ui.view.loopview.LoopViewPager;

import app.home.banner.BannerPagerAdapter;
import app.lawyer.client.ui.widget.pager.InfinitePagerAdapter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.ArrayList;
import java.util.HashMap;

public final class HomeFragment extends HomeFragmentBase implements HasViews, OnViewChangedListener {

	protected void initData() {

		// The tag marks a content view that is already set up. The base reuses the same view when
		// the fragment's view is recreated, so after the first run initData returns early instead
		// of adding a second decoration, adapter and set of listeners.
		if (contentView.getTag() == null) {
			contentView.setTag(new Object());
		} else {
			return;
		}

		activity = getActivity();

		titleView.setText(R.string.iforensic);

		// Both fields point to one SwipeRefreshLayout, and the base's loaders use refreshLayout.
		refreshLayout = swipeLayout;
		refreshLayout.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));

		adapter = new OrderListAdapter();

		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);

		// Puts 12 dp between order rows; the decoration skips the header and footer.
		listView.addItemDecoration(new SpacingDecoration(12));
		listView.setLayoutManager(linearLayoutManager);

		// The header is inflated without a parent and is later handed to the adapter as the count
		// row. It also contains the banner pager and indicator.
		headerView = View.inflate(activity, R.layout.page1_list_header, null);
		// 轮播控件
		bannerPager = (LoopViewPager) headerView.findViewById(R.id.loopViewPager);
		bannerIndicator = (LoopPageIndicator) headerView.findViewById(R.id.loopViewIndicator);
		{
			// The pager adapter reads this list directly, so loadBanners only has to refill it and
			// notify. The indicator starts with zero dots until the first banner load.
			banners = new ArrayList<>();
			BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(activity, banners);
			bannerAdapter = new InfinitePagerAdapter(bannerPagerAdapter);
			bannerPager.setInfinateAdapter(bannerAdapter);
			bannerPager.setOnPageChangeListener(new BannerPageListener());
			bannerIndicator.setIndicatorData(0, banners.size(), R.drawable.indicator_dot_normal, R.drawable.indicator_dot_focus);
		}

		// Header and footer were inflated without a parent, so they get RecyclerView's own
		// LayoutParams here, with full width and wrapped height.
		headerView.setLayoutParams(
				new RecyclerView.LayoutParams(
						RecyclerView.LayoutParams.MATCH_PARENT,
						RecyclerView.LayoutParams.WRAP_CONTENT));


		footerView = View.inflate(activity, R.layout.page1_list_footer, null);
		footerView.setLayoutParams(
				new RecyclerView.LayoutParams(
						RecyclerView.LayoutParams.MATCH_PARENT,
						RecyclerView.LayoutParams.WRAP_CONTENT));

		listView.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(new RefreshListener(this));

		// Both loads rely on activity, refreshLayout, adapter and bannerAdapter, which are set
		// above.
		loadOrders();
		loadBanners();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// register this fragment on its own binder while the base class is created
		OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewBinder);
		OnViewChangedNotifier.registerOnViewChangedListener(this);

		super.onCreate(savedInstanceState);

		OnViewChangedNotifier.replaceNotifier(previous);
	}

	@Override
	public <T extends View> T internalFindViewById(int viewId) {
		// Returns null before onCreateView and after onDestroyView, when rootView is null.
		return this.rootView == null ? null : (T) this.rootView.findViewById(viewId);
	}

	public View rootView;
	public final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();
	public HomeFragment() {
		new HashMap<>();
	}

	@Override
	public void onViewChanged(HasViews finder){
		titleView = finder.internalFindViewById(R.id.base_title);
		swipeLayout = finder.internalFindViewById(R.id.swipeRefreshLayout);
		listView = finder.internalFindViewById(R.id.listView);
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base returns its kept content view, so the fallback inflate runs only if the base
		// gives null.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_page1, container, false);
		}

		return rootView;
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		this.rootView = null;
		unbindViews();
	}

	protected void unbindViews(){
	this.titleView= null;
	this.swipeLayout= null;
	this.listView= null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged, and with it initData, once the view exists.
		viewBinder.notifyViewChanged(this);
	}
}
