/*
 * Holds the home screen's state and logic. This is a refreshable list with a header showing the
 * order count, up to three orders or an empty placeholder, and a footer that switches to another
 * tab, plus a looping banner carousel inside the header. loadOrders and loadBanners fetch from the
 * server, refill the shared orders and banners lists, and notify their adapters. EventBus events
 * either update a listed order's status in place or set needsRefresh, and onResume reloads the
 * orders when that flag is set. Banner auto-scroll starts in onResume and stops in onPause,
 * through the static sLooping flag and the pager's handler.
 */
package app.home.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.BannerInfo;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.event.OrderOperationEvent;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.HomeActivity;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity_;
import com.alririx.lawyerapp.ui.view.loopview.BaseViewPager;
import com.alririx.lawyerapp.ui.view.loopview.LoopPageIndicator;
import com.alririx.lawyerapp.ui.view.loopview.LoopViewPager;

import app.meeting.start.DensityUtil;
import app.support.text.builder.StringBuilderUtil;
import app.ui.base.BaseFragment;
import app.lawyer.client.ui.widget.pager.InfinitePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragmentBase extends BaseFragment {

	public Activity activity;
	public RecyclerView listView;
	public View headerView;
	public View footerView;
	public SwipeRefreshLayout swipeLayout;
	/**
	 * The subclass sets this to the same view as swipeLayout, and the loaders use this field.
	 */
	public SwipeRefreshLayout refreshLayout;
	public TextView titleView;

	/**
	 * Holds the most recently created footer holder, which onBindViewHolder uses to toggle the
	 * more button.
	 */
	public MoreViewHolder footerHolder;

	public OrderListAdapter adapter;

	public LoopPageIndicator bannerIndicator;
	public LoopViewPager bannerPager;
	public InfinitePagerAdapter bannerAdapter;
	public List<BannerInfo> banners;

	/**
	 * Filled by loadOrders; the adapter shows at most the first three entries.
	 */
	public List<OrderInfo> orders = new ArrayList<>();
	/**
	 * Parsed from the response message and shown in the header, separately from the list's size.
	 */
	public int orderCount = 0;

	/**
	 * Set by order events while the page may be hidden; onResume consumes it with a single reload.
	 */
	public boolean needsRefresh = false;

	@Override
	public void onPause() {
		super.onPause();
		// sLooping is static, so clearing it affects every LoopViewPager, and the pager's pending
		// scroll messages are dropped.
		LoopViewPager.sLooping = false;
		bannerPager.mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		LoopViewPager.sLooping = true;
		// Restarts auto-scroll by queuing an empty message after the pager's delay.
		bannerPager.mHandler.sendEmptyMessageDelayed(0, bannerPager.mDelayMillis);

		if (needsRefresh) {
			needsRefresh = false;
			loadOrders();
		}
	}

	public class SpacingDecoration extends RecyclerView.ItemDecoration {

		public int spacing;

		public SpacingDecoration(int spacing) {
			// Converted from dp to pixels once, at construction.
			this.spacing = DensityUtil.dpToPx(spacing);
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int position = parent.getChildAdapterPosition(view);

			OrderListAdapter adapter = HomeFragmentBase.this.adapter;
			// Header rows get no offset.
			if (adapter.headerCount > 0 && position < adapter.headerCount) {
				return;
			}

			if (adapter.isFooterPosition(position)) {
				return;
			}

			// The first row under the header, whether an order or the empty placeholder, gets only
			// a 2 dp gap, and later rows get the full spacing. For example, with one header and
			// the 12 passed in, position 1 gets 2 dp and positions 2 and 3 get 12 dp.
			boolean isType2 = position == adapter.headerCount;
			outRect.top = (isType2) ? DensityUtil.dpToPx(2) : spacing;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		LogUtil.d("FragmentPage1 create");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The content view is inflated once and kept. It is detached from any old parent first,
		// because a view can have only one parent.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_page1, container, false);
		}

		ViewGroup parent = (ViewGroup) contentView.getParent();
		if (parent != null)
			parent.removeView(contentView);

		return contentView;
	}

	@Override
	public void onDestroy() {
		activity = null;
		contentView = null;

		// Pairs with the register call in onCreate, so events stop reaching a destroyed fragment.
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	@Subscribe
	public void onEvent(OrderInfo orderInfo) {
		// Matches by Number and updates only the first match; an event for an order that is not
		// listed changes nothing.
		for (OrderInfo tmpInfo : orders) {
			if (tmpInfo.Number.equals(orderInfo.Number)) {
				// Only pending orders are listed (and counted): one no longer so leaves on return, as after an order operation.
				needsRefresh |= tmpInfo.Stat != orderInfo.Stat;
				tmpInfo.Stat = orderInfo.Stat;
				// Redraws the list so the new status shows at once.
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	// XXX 通知首页刷新数据
	@Subscribe
	public void onEvent(OrderOperationEvent event) {
		// The reload waits until onResume, so the page is not reloaded while it is hidden.
		needsRefresh = true;
	}

	public final void loadOrders() {
		// The spinner stays on until either callback turns it off.
		refreshLayout.setRefreshing(true);

		AppRequest request = new AppRequest.Build("Lawyer/Requires/Index.ashx").create();
		HttpFormFuture.Builder builder = new HttpFormFuture.Builder(activity);
		builder.setTag("home_order_list").setData(request).setListener(new AgnettyFutureListener() {
			@Override
			public void onComplete(AgnettyResult result) {
				refreshLayout.setRefreshing(false);

				AppResponse response = (AppResponse) result.getAttach();
				// A non-zero Status leaves the old list and count as they were.
				if (response.Status == 0) {
					try {
						// A message that is not a number keeps the previous count.
						orderCount = Integer.parseInt(response.Message);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}

					List<OrderInfo> orderList = response.resultsToList(OrderInfo.class);
					// The list is cleared and refilled in place because the adapter reads this
					// same list.
					orders.clear();
					orders.addAll(orderList);
					HomeFragmentBase.this.adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void onException(AgnettyResult result) {
				refreshLayout.setRefreshing(false);
			}

		}).execute();
	}

	public final void loadBanners() {
		AppRequest request = new AppRequest.Build("Pub/LawyerBanner.ashx").addParam("Type", "1").create();
		HttpFormFuture.Builder builder = new HttpFormFuture.Builder(activity);
		builder.setData(request).setListener(new AgnettyFutureListener() {
			@Override
			public void onComplete(AgnettyResult result) {
				AppResponse response = (AppResponse) result.getAttach();

				/** 获得轮播图列表成功 */
				if (response.Status == 0) {
					List<BannerInfo> banners = response.resultsToList(BannerInfo.class);
					// Refills the list that the banner pager adapter holds by reference.
					HomeFragmentBase.this.banners.clear();
					HomeFragmentBase.this.banners.addAll(banners);

					// The infinite wrapper and the adapter it wraps are notified separately.
					bannerAdapter.observable.notifyChanged();
					bannerAdapter.adapter.notifyDataSetChanged();
					int position = bannerPager.getCurrentItem();
					// Maps the infinite-pager position to a real index, e.g. 7 with 3 banners is
					// dot 1; with zero banners there is no dot.
					position = bannerAdapter.getRealCount() == 0 ? 0 : position % bannerAdapter.getRealCount();
					bannerIndicator.setIndicatorData(position, HomeFragmentBase.this.banners.size(), R.drawable.indicator_dot_normal, R.drawable.indicator_dot_focus);
				}
			}
		}).execute();
	}

	public class OrderViewHolder extends RecyclerView.ViewHolder {

		public TextView titleView;
		public Button detailButton;

		public TextView statusView;
		public TextView descView;
		public TextView remarkView;
		public TextView timeView;

		public OrderViewHolder(View itemView) {
			super(itemView);

			// Item views are inflated without a parent, so RecyclerView layout params are set here
			// to fill the width.
			itemView.setLayoutParams(new RecyclerView.LayoutParams(
					RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

			titleView = (TextView) itemView.findViewById(R.id.productTitle);
			statusView = (TextView) itemView.findViewById(R.id.statusValue);
			descView = (TextView) itemView.findViewById(R.id.desText);
			remarkView = (TextView) itemView.findViewById(R.id.remark);

			timeView = (TextView) itemView.findViewById(R.id.orderTime);
			detailButton = (Button) itemView.findViewById(R.id.detailBtn);
		}
	}

	public class MoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public TextView moreButton;

		public MoreViewHolder(View itemView) {
			super(itemView);

			moreButton = (TextView) itemView.findViewById(R.id.moreBtn);
			moreButton.setOnClickListener(this);
		}

		/**
		 * Switches the home activity to tab index 2, so activity must be a HomeActivity.
		 */
		@Override
		public void onClick(View v) {
			((HomeActivity) activity).tabHost.setCurrentTab(2);
		}
	}

	public class CountViewHolder extends RecyclerView.ViewHolder {

		public TextView countView;

		public CountViewHolder(View itemView) {
			super(itemView);
			countView = (TextView) itemView.findViewById(R.id.count_flag);
		}

	}

	public class EmptyViewHolder extends RecyclerView.ViewHolder {

		public EmptyViewHolder(View itemView) {
			super(itemView);
			// Gives the empty placeholder a fixed height of 294 dp.
			itemView.setLayoutParams(new RecyclerView.LayoutParams(
					RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(294)));
		}
	}

	public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

		/**
		 * One count header and one footer row surround the order rows.
		 */
		public int headerCount = 1;
		public int footerCount = 1;

		@Override
		public int getItemCount() {
			// For example, five orders give 1 + 3 + 1 = 5 rows, and no orders give 1 + 1
			// placeholder + 1 = 3 rows.
			return headerCount + orderItemCount() + footerCount;
		}

		@Override
		public int getItemViewType(int position) {
			// The placeholder check comes first, because position headerCount would otherwise be
			// treated as an order row. The types are 0 for the header, 1 for an order, 2 for the
			// footer and 4 for the empty placeholder, matching onCreateViewHolder.
			boolean ordersEmpty = isOrdersEmpty();
			boolean isType4 = ordersEmpty && position == headerCount;
			if (isType4) {
				return 4;
			}

			if (headerCount > 0 && position < headerCount) {
				return 0;
			}

			if (isFooterPosition(position)) {
				return 2;
			}

			return 1;
		}

		public int orderItemCount() {
			if (isOrdersEmpty()) {
				return 1;
			}

			// At most three order rows are shown.
			return (orders.size() > 3) ? 3 : orders.size();
		}

		public boolean isOrdersEmpty() {
			return orders == null || orders.isEmpty();
		}

		public boolean isFooterPosition(int position) {
			if (footerCount > 0) {
				// Every position after the header and order rows is the footer, for example
				// position 4 or later with one header and three orders.
				int footerPos = headerCount + orderItemCount();
				if (position >= footerPos) {
					return true;
				}
			}

			return false;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			if (viewHolder instanceof CountViewHolder) {
				CountViewHolder countViewHolder = (CountViewHolder) viewHolder;
				countViewHolder.countView.setText("" + orderCount);
			} else if (viewHolder instanceof OrderViewHolder) {
				OrderViewHolder orderViewHolder = (OrderViewHolder) viewHolder;
				// Order rows start after the header, so position 1 shows orders[0].
				OrderInfo order = orders.get(position - headerCount);

				orderViewHolder.titleView.setText(order.TypeName);
				orderViewHolder.statusView.setText(order.getStatName());
				orderViewHolder.descView.setText(StringBuilderUtil.newBuilder("说明：").append(order.Contents).toString());
				orderViewHolder.remarkView.setText(order.Remark);
				orderViewHolder.timeView.setText(order.AddTime);

				// The row and its detail button both carry the order, so a click on either opens
				// the same detail screen.
				orderViewHolder.detailButton.setTag(order);
				orderViewHolder.itemView.setTag(order);
			} else if (viewHolder instanceof MoreViewHolder) {
				// The more button is hidden when there are no orders.
				footerHolder.moreButton.setVisibility((isOrdersEmpty()) ? View.GONE : View.VISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();

			// Clicks on views without a tag are ignored.
			if (tag != null) {
				OrderInfo srcOrderInfo = (OrderInfo) tag;

				Activity context = activity;
				Intent intent = new Intent(context, OrderDetailActivity_.class);
				// Passes the order's ID under the key "ID".
				intent.putExtra("ID", srcOrderInfo.ID);
				if (context instanceof Activity) {
					// A negative request code starts the activity without expecting a result.
					ActivityCompat.startActivityForResult(context, intent, -1, null);
				} else {
					context.startActivity(intent, null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 0) {
				// Header and footer holders wrap the single views the subclass built, so each can
				// appear only once in the list.
				return new CountViewHolder(headerView);
			}

			if (viewType == 2) {
				footerHolder = new MoreViewHolder(footerView);
				return footerHolder;
			}

			if (viewType == 1) {
				View view = View.inflate(activity, R.layout.order_list_item, null);
				view.setOnClickListener(this);
				OrderViewHolder holder = new OrderViewHolder(view);
				holder.detailButton.setOnClickListener(this);
				return holder;
			}

			if (viewType == 4) {
				View view = View.inflate(activity, R.layout.page1_list_empty, null);
				return new EmptyViewHolder(view);
			}

			return null;
		}

	}

	public class BannerPageListener implements BaseViewPager.OnPageSelectedListener {

		@Override
		public void onPageSelected(int position) {
			// Maps the infinite pager position to a dot, for example position 5 with 4 banners
			// selects dot 1.
			position %= bannerAdapter.getRealCount();
			bannerIndicator.setCurrentIndex(position);
		}
	}
}
