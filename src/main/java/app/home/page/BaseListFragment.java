/*
 * Loads orders page by page into a RecyclerView whose adapter adds a footer row, and keeps row
 * statuses in step with OrderInfo events from EventBus. loadData marks the list as loading, asks
 * for page + 1 and, on completion, replaces or extends orders and sets page and mode. The footer
 * shows that mode when it is bound. Tapping a row or its detail button opens that order's detail
 * by ID. activity, swipeRefresh, footerView and adapter must already be set when loadData runs,
 * since it uses them without checks.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity_;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.meeting.start.DensityUtil;
import app.support.text.builder.StringBuilderUtil;
import app.ui.base.BaseFragment;
import app.ui.holder.EmptyStateHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * One order site's orders, 10 a page, from Lawyer/Requires/List.ashx: SiteID is the tab position.
 * The view is kept across view recreation.
 */
public class BaseListFragment extends BaseFragment {

    public interface LoadMoreCallback {
    }

    public Activity activity;
    public SwipeRefreshLayout refreshLayout;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public View footerView;
    public ListAdapter2 adapter;
    public int position;
    /**
     * Given to each page request as its tag.
     */
    public String cacheKey;
    /** The last page loaded, so the next request asks for page + 1; -1 after a short page. */
    public int page = 0;
    /** Footer state: 0 more to load, 1 loading, 2 failed (a tap retries), -1 no more. */
    public int mode = 0;
    /** True while a page request runs. */
    public boolean loading = false;
    public LoadMoreCallback loadMoreCallback;
    /**
     * The order rows in load order: page 1 replaces them and later pages are appended.
     */
    public List<OrderInfo> orders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused while contentView holds it.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_order_list, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // A reused view can still sit in its old container, and adding a view that has a parent
        // throws, so it is detached first.
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so a destroyed fragment gets no more order
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        activity = null;
        // Clearing it makes the next onCreateView inflate a fresh view.
        contentView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** An order's detail posts it as loaded: its row here shows the status the detail shows, as the home tab's does. */
    @Subscribe
    public void onEvent(OrderInfo orderInfo) {
        // Every row with a matching ID is updated, and the adapter is notified once per match.
        for (OrderInfo order : orders) {
            if (order.ID == orderInfo.ID) {
                // Each site lists the orders of its statuses: on another one the sites are listed again on return, as after an order operation.
                if (order.Stat != orderInfo.Stat) {
                    ((OrderListFragment) getParentFragment()).needsRefresh = true;
                }
                order.Stat = orderInfo.Stat;
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void loadData() {
        loading = true;
        // The footer shows the loading state at once, before the request is sent.
        mode = 1;
        showFooterState();
        // The requested page is held in a final variable so the callback knows which page it
        // answered. For example, page 0 asks for page 1, and a full first page then sets page to
        // 1, so the next call asks for page 2.
        final int pages = page + 1;
        AppRequest request = new AppRequest.Build("Lawyer/Requires/List.ashx")
                .addParam("SiteID", "" + position).addParam("Pages", "" + pages).create();
        new HttpFormFuture.Builder(activity).setTag(cacheKey).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                loading = false;
                swipeRefresh.setRefreshing(false);
                AppResponse response = (AppResponse) result.getAttach();
                // A status of 0 counts as success, and any other status is a failure.
                if (response.Status == 0) {
                    List<OrderInfo> list = response.resultsToList(OrderInfo.class);
                    // Only a first-page answer clears the list, so page 1 starts over while later
                    // pages add to it.
                    if (pages == 1) {
                        orders.clear();
                    }
                    orders.addAll(list);
                    // A full page of 10 rows keeps paging (page = pages, mode 0). A page of 7 rows
                    // sets page -1 and mode -1. A last page of exactly 10 leaves mode 0 until the
                    // next request comes back short.
                    page = list.size() < 10 ? -1 : pages;
                    mode = page == -1 ? -1 : 0;
                } else {
                    // page is not changed, so a retry asks for the same page again.
                    mode = 2;
                }
                // The footer's text is not set here. Rebinding the footer calls showFooterState
                // with the new mode.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onException(AgnettyResult result) {
                loading = false;
                swipeRefresh.setRefreshing(false);
                // A transport failure is treated like a bad status. orders and page are kept.
                mode = 2;
                adapter.notifyDataSetChanged();
            }
        }).execute();
    }

    public final void showFooterState() {
        TextView text = footerView.findViewById(R.id.text);
        footerView.findViewById(R.id.image).setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        // Only mode 2 makes the text tappable. Any other mode removes an earlier retry listener.
        text.setOnClickListener(mode == 2 ? new RetryClickListener2(this) : null);
        // Mode 2 and mode -1 each have their own text, and modes 0 and 1 share the third.
        text.setText(mode == 2 ? "加载失败，点击重新加载！" : mode == -1 ? "没有更多了" : "正在加载...");
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public SpaceItemDecoration(int spacingDp) {
            // The spacing is converted from dp to pixels once, when the decoration is built.
            spacing = DensityUtil.dpToPx(spacingDp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only order rows get a top gap. The footer, and the empty placeholder at position 0
            // when orders is empty (0 < 0 fails), get none.
            if (parent.getChildAdapterPosition(view) < orders.size()) {
                outRect.top = spacing;
            }
        }
    }

    public class OrderHolder extends RecyclerView.ViewHolder {
        public final TextView titleView, statusView, descView, remarkView, timeView;
        public final Button detailButton;

        public OrderHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            titleView = itemView.findViewById(R.id.productTitle);
            statusView = itemView.findViewById(R.id.statusValue);
            descView = itemView.findViewById(R.id.desText);
            remarkView = itemView.findViewById(R.id.remark);
            timeView = itemView.findViewById(R.id.orderTime);
            detailButton = itemView.findViewById(R.id.detailBtn);
        }
    }

    /** Types: 1 order, 2 footer, 4 the empty placeholder that stands alone when there are no orders. */
    public class ListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        @Override
        public int getItemCount() {
            // No orders gives one item, the placeholder, with no footer. Three orders give four
            // items: positions 0 to 2 are orders and 3 is the footer.
            return orders.isEmpty() ? 1 : orders.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (orders.isEmpty()) {
                return 4;
            }
            return position < orders.size() ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 4) {
                return new EmptyStateHolder(View.inflate(activity, R.layout.list_item_empty, null));
            }
            if (viewType == 2) {
                // Every footer holder is backed by the same footerView.
                return new EmptyStateHolder(footerView);
            }
            View view = View.inflate(activity, R.layout.order_list_item, null);
            // The adapter listens to both the row and its detail button, and onClick finds the
            // order through the tag set in onBindViewHolder.
            view.setOnClickListener(this);
            OrderHolder holder = new OrderHolder(view);
            holder.detailButton.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof OrderHolder) {
                OrderHolder orderHolder = (OrderHolder) holder;
                OrderInfo order = orders.get(position);
                orderHolder.titleView.setText(order.TypeName);
                orderHolder.statusView.setText(order.getStatName());
                orderHolder.descView.setText(StringBuilderUtil.newBuilder("说明：").append(order.Contents).toString());
                orderHolder.remarkView.setText(order.Remark);
                orderHolder.timeView.setText(order.AddTime);
                // The tags are set on every bind, so a recycled row opens the order it shows now.
                orderHolder.itemView.setTag(order);
                orderHolder.detailButton.setTag(order);
            } else if (holder.itemView == footerView) {
                showFooterState();
            }
        }

        @Override
        public void onClick(View v) {
            OrderInfo order = (OrderInfo) v.getTag();
            // A view without an order tag is ignored. The order's ID goes to the detail screen as
            // the "ID" extra.
            if (order != null) {
                startActivity(new Intent(activity, OrderDetailActivity_.class).putExtra("ID", order.ID));
            }
        }
    }
}
