/*
 * Shows push messages in a paged list with pull-to-refresh and a footer row for the load state.
 * loadPage asks for page pageIndex + 1 under FUTURE_TAG and appends the reply to messages.
 * pageIndex and loadState decide when the scroll listener may load again and what the footer
 * shows, and reload starts over at page one. New-message and notification-tap events reload at
 * once when the list is shown; otherwise they set needsRefresh for the next onResume, as a login
 * event always does. Tapping a row marks its message read on the server and opens its Url as a web
 * page, a home tab or an order.
 */
package app.home.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyManager;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.utils.LogUtil;
import com.android.agnetty.utils.StringUtil;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.PushMessage;
import com.alririx.lawyerapp.pojo.event.ClickMessageEvent;
import com.alririx.lawyerapp.pojo.event.LoginEvent;
import com.alririx.lawyerapp.pojo.event.NewMessageEvent;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.HomeActivity;
import com.alririx.lawyerapp.ui.activity.WebViewActivity_;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity_;

import app.ui.base.BaseFragment;
import app.ui.holder.EmptyStateHolder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.meeting.start.DensityUtil;
import app.image.loader.ImageLoader;
import badge.count.util.BadgeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PushListFragment extends BaseFragment {
    /**
     * Tag shared by every page request, so refresh, resume and new-message handling can find and
     * cancel one in flight.
     */
    public static final String FUTURE_TAG = "custom_push_list";
    /**
     * Set during view setup by the injected subclass and nulled in onDestroy; it is the context
     * for requests, inflation and image loading.
     */
    public Activity activity;
    public TextView titleView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Loaded messages in display order; adapter position n is messages.get(n), and the footer
     * follows the last one.
     */
    public List<PushMessage> messages = new ArrayList<>();

    /**
     * Holds the same layout as refreshLayout after setup; loadPage stops its spinner through this
     * field.
     */
    public SwipeRefreshLayout refreshView;
    public RecyclerView recyclerView;
    public MessageAdapter adapter;
    /**
     * Inflated once at setup and wrapped by every footer holder the adapter creates.
     */
    public View footerView;
    /**
     * Most recent footer holder; the show methods touch it only when it is set, and loadState
     * keeps the state so binding can reapply it.
     */
    public FooterHolder footerHolder;
    /**
     * Last page loaded: 0 before any and after reload, -1 once a short page ends the list; the
     * next request asks for pageIndex + 1.
     */
    public int pageIndex = 0;
    public int loadState = 0; //0-idle,1-loading,2-failed,-1-finish
    /**
     * Cleared by the scroll listener the first time the list bottom is reached; that first hit is
     * skipped as a load trigger.
     */
    public boolean firstScroll = true;
    /**
     * Set while a refresh is due but the fragment is not shown; onResume and visible new-message
     * events clear it.
     */
    public boolean needsRefresh = false;
    public LoadMoreListener loadMoreListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just its view, and unregistered in
        // onDestroy, so events can arrive while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated root is kept across view recreations and detached from any old parent
        // before reuse, so the list and adapter survive; the injected subclass relies on getting
        // the same object back.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_page2, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }



    @Override
    public void onDestroy() {
        activity = null;
        rootView = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(OrderInfo event) {

    }
    @Subscribe
    public void onEvent(ClickMessageEvent event) {
        // A list in front when its message's notification is tapped is not resumed again: it reloads as for a new message.
        onEvent(new NewMessageEvent());
    }
    @Subscribe
    public void onEvent(LoginEvent event) {
        // Only flags the list; the reload happens on the next onResume.
        needsRefresh = true;
    }
    @Subscribe
    public void onEvent(NewMessageEvent event) {
        LogUtil.d("onEvent NewMessageEvent fragment isVisible:" + this.isResumed());
        // A shown list reloads now; a hidden one is flagged and reloads when resumed.
        if (getUserVisibleHint()) {
            needsRefresh = false;
            // As in onResume: a page still loading must not land after the reload and move paging on
            if (loadState == 1) {
                AgnettyManager.getInstance(activity).cancelFutureByTag(FUTURE_TAG);
            }
            reload();
        }else {
            needsRefresh = true;
        }
    }


    @Override public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            if (loadState == 1) {
                AgnettyManager.getInstance(activity).cancelFutureByTag(FUTURE_TAG);
            }
            reload();
        }
    }

    /**
     * Enters state 1 and spins the footer icon; it also drops any retry click listener left by a
     * failed load, so tapping the text no longer starts another request.
     */
    public final void showLoadingAnimation() {
        loadState = 1;
        if (footerHolder != null) {
            Animation ra = AnimationUtils.loadAnimation(activity, R.anim.anim_round_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            ra.setInterpolator(lin);
            footerHolder.loadingIcon.startAnimation(ra);
            footerHolder.loadingIcon.setVisibility(View.VISIBLE);
            footerHolder.messageText.setText("正在加载...");
            footerHolder.messageText.setOnClickListener(null);
        }
    }

    /**
     * Terminal state -1: the footer stays still, with no retry listener, until reload.
     */
    public static void showNoMore(PushListFragment fragment) {
        fragment.loadState = -1;
        if (fragment.footerHolder != null) {
            fragment.footerHolder.loadingIcon.clearAnimation();
            fragment.footerHolder.loadingIcon.setVisibility(View.GONE);
            fragment.footerHolder.messageText.setText("没有更多了");
        }
    }

    /**
     * Idle state 0 is the only state in which the scroll listener loads more; the icon is shown
     * but not spinning.
     */
    public static void showLoading(PushListFragment fragment) {
        fragment.loadState = 0;
        if (fragment.footerHolder != null) {
            fragment.footerHolder.loadingIcon.clearAnimation();
            fragment.footerHolder.loadingIcon.setVisibility(View.VISIBLE);
            fragment.footerHolder.messageText.setText("正在加载...");
        }
    }

    /**
     * Failed state 2; the footer text becomes a retry button.
     */
    public static void showLoadFailed(PushListFragment fragment) {
        fragment.loadState = 2;
        if (fragment.footerHolder != null) {
            fragment.footerHolder.loadingIcon.clearAnimation();
            fragment.footerHolder.loadingIcon.setVisibility(View.GONE);
            fragment.footerHolder.messageText.setText("加载失败，点击重新加载！");
            fragment.footerHolder.messageText.setOnClickListener(new RetryClickListener(fragment));
        }
    }

    /**
     * Requests page pageIndex + 1 under FUTURE_TAG. The number is captured in page, so the
     * callback still knows whether this was a reload if pageIndex changes before the reply.
     */
    public final void loadPage() {
        showLoadingAnimation();
        final int page = pageIndex + 1;
        AppRequest req = new AppRequest.Build("lawyer/Push/List.ashx").addParam("Pages", "" + page)
                .create();
        new HttpFormFuture.Builder(activity).setTag(FUTURE_TAG)
                .setData(req)
                .setListener(new AgnettyFutureListener() {
                    @Override public void onComplete(AgnettyResult result) {
                        // Page one replaces the list, so the old messages are dropped and the pull
                        // spinner is stopped whatever Status the reply carries.
                        if (page == 1) {
                            messages.clear();
                            refreshView.setRefreshing(false);
                        }
                        AppResponse response = (AppResponse) result.getAttach();
                        // Status 0 is success; any other status counts as a failed load.
                        if (response.Status == 0) {
                            try {
                                // The reply's Message carries the unread count for the badge; bad
                                // text is only logged.
                                int count = Integer.parseInt(response.Message);
                                BadgeUtil.setBadgeCount(activity, count);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            List<PushMessage> receivedMessages = response.resultsToList(
                                    PushMessage.class);
                            if (page == 1) {
                                messages.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // A page of fewer than 10 is the last. For example, 7 messages on page
                            // 3 set pageIndex to -1 and show the no-more footer, so nothing more
                            // loads until reload; a full page of 10 moves pageIndex to 3 and
                            // returns to idle.
                            if (receivedMessages.size() < 10) {
                                pageIndex = -1;
                                showNoMore(PushListFragment.this);
                            } else {
                                pageIndex = page;
                                showLoading(PushListFragment.this);
                            }
                            int insertStart = messages.size();
                            // Finds the day of the last header row already in the list, so a page
                            // that continues the same day does not repeat its header.
                            String lastDateStr = null;
                            for (PushMessage message : messages) {
                                String today = message.dayStr;
                                if (today != null) {
                                    lastDateStr = today;
                                }
                            }
                            // Each received message gets a dayStr only when its Btime differs from
                            // the day before it: values A, A, B after a list ending in day A give
                            // null, null, B, so only B shows a header.
                            for (PushMessage message : receivedMessages) {
                                if (message.Btime.equals(lastDateStr)) {
                                    message.dayStr = null;
                                }else {
                                    lastDateStr = message.Btime;
                                    message.dayStr = lastDateStr;
                                }
                                messages.add(message);
                            }
                            // Rows are inserted after the old last message, pushing the footer
                            // down.
                            adapter.notifyItemRangeInserted(insertStart, receivedMessages.size());

                        } else {
                            // The whole list is refreshed as well, since page one may already have
                            // been cleared above.
                            adapter.notifyDataSetChanged();
                            showLoadFailed(PushListFragment.this);
                        }
                    }
                    // Network errors end in the same failed footer; page one's old messages stay,
                    // because nothing cleared them on this path.
                    @Override public void onException(AgnettyResult result) {
                        refreshView.setRefreshing(false);
                        showLoadFailed(PushListFragment.this);
                    }
                }).execute();

    }

    /**
     * pageIndex 0 makes the request page 1, which clears the list when it replies. It cancels
     * nothing itself: every caller first cancels a request that is still loading.
     */
    public final void reload() {
        pageIndex = 0;
        loadPage();
    }

    /**
     * Puts spacingPx (given in dp, converted once) above each row, 2dp above the first row and no
     * gap above the footer.
     */
    public class SpaceDecoration extends RecyclerView.ItemDecoration {
        public int spacingPx;

        public SpaceDecoration(int spacingDp) {
            spacingPx = DensityUtil.dpToPx(spacingDp);
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildAdapterPosition(view);
            if (pos == 0) {
                outRect.top = DensityUtil.dpToPx(2);
            } else if (!adapter.isFooterPosition(pos)) {
                outRect.top = spacingPx;
            }
        }
    }

    /**
     * Looks up the footer's icon and text inside the shared footer view.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View itemView) {
            super(itemView);
            loadingIcon = itemView.findViewById(R.id.image);
            messageText = itemView.findViewById(R.id.text);
        }

        public ImageView loadingIcon;
        public TextView messageText;
    }

    public interface LoadMoreListener{}

    /**
     * Row for the first message of a day: the plain message fields plus a day label.
     */
    public class DayHeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView headerImage;
        public TextView titleText;
        public TextView timeText;
        public TextView descText;
        public View unreadFlag;
        public TextView dayLabel;

        public DayHeaderViewHolder(View itemView) {
            super(itemView);
            // Rows inflated without a parent get no list layout params, so the width is set here
            // to fill the list.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            dayLabel = itemView.findViewById(R.id.timeLabel);
            headerImage = itemView.findViewById(R.id.headerImage);
            titleText = itemView.findViewById(R.id.titleValue);
            timeText = itemView.findViewById(R.id.timeValue);
            descText = itemView.findViewById(R.id.desText);
            unreadFlag = itemView.findViewById(R.id.unReadFlag);
        }


    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        public ImageView headerImage;
        public TextView titleText;
        public TextView timeText;
        public TextView descText;
        public View unreadFlag;
        public MessageViewHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            headerImage = itemView.findViewById(R.id.headerImage);
            titleText = itemView.findViewById(R.id.titleValue);
            timeText = itemView.findViewById(R.id.timeValue);
            descText = itemView.findViewById(R.id.desText);
            unreadFlag = itemView.findViewById(R.id.unReadFlag);
        }


    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(null);
        }
    }

    // View types: 1 message, 2 footer, 3 message with day header, 4 empty list
    public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        /**
         * Rows after the messages; with 1, the last adapter position is the footer.
         */
        public int footerCount = 1;
        public boolean isEmpty() {
            return messages == null || messages.isEmpty();
        }

        /**
         * Any position at or past the message count is the footer: with 5 messages, that is
         * position 5.
         */
        public boolean isFooterPosition(int pos) {
            return footerCount > 0 && pos >= messages.size();
        }

        @Override public int getItemViewType(int position) {
            // An empty list shows only the empty-state row at position 0.
            if (isEmpty() && position == 0) {
                return 4;
            }
            if (isFooterPosition(position)) {
                return 2;
            }
            PushMessage message = messages.get(position);
            // A message with dayStr set starts a day and uses the header layout.
            if (TextUtils.isEmpty(message.dayStr)) return 1;
            return 3;
        }

        /**
         * An empty list gives a single empty-state row and no footer; otherwise the count is
         * messages plus footer, so 12 messages give 13 rows.
         */
        @Override public int getItemCount() {
            if (isEmpty()) {
                return 1;
            }
            int size = messages.size();
            return 0 + size  + footerCount;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 0) {
                holder = new EmptyViewHolder(null);
            } else if (viewType == 4) {
                View abnormal = View.inflate(activity, R.layout.list_item_empty, null);
                holder = new EmptyStateHolder(abnormal);
            } else if (viewType == 2) {
                // Each footer holder wraps the same footerView and replaces footerHolder, so the
                // show methods reach the holder created last.
                footerHolder = new FooterHolder(footerView);
                holder = footerHolder;
            } else if (viewType == 1) {
                View view = View.inflate(activity, R.layout.push_message_list_item, null);
                // The adapter handles row clicks itself and finds the message through the view tag
                // set during binding.
                view.setOnClickListener(this);
                holder = new MessageViewHolder(view);
            }else if (viewType == 3) {
                View view = View.inflate(activity, R.layout.push_message_list_title_item, null);
                view.setOnClickListener(this);
                holder = new DayHeaderViewHolder(view);
            }
            return holder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MessageViewHolder) {
                PushMessage message = messages.get(position);
                final MessageViewHolder vh = (MessageViewHolder) holder;
                vh.titleText.setText(message.Title);
                vh.timeText.setText(message.Btime);
                vh.descText.setText(message.Make);
                // Read back by onClick to find this row's message.
                vh.itemView.setTag(message);
                vh.unreadFlag.setVisibility(message.IsLook == 0 ? View.VISIBLE : View.GONE);
                ImageLoader.with(activity).load(message.PicPath)
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_loading)
                        .transform(new CenterCrop(),new RoundedCorners(4))
                        .into(vh.headerImage);
            }else if (holder instanceof DayHeaderViewHolder) {
                PushMessage message = messages.get(position);
                final DayHeaderViewHolder vh = (DayHeaderViewHolder) holder;
                // The first two hyphens in dayStr become the year and month characters and a day
                // character is appended, so a-b-c becomes a年b月c日.
                String dateStr = message.dayStr.replaceFirst("-", "年").replaceFirst("-", "月")+"日";
                vh.dayLabel.setText(dateStr);
                vh.titleText.setText(message.Title);
                vh.timeText.setText(message.Btime);
                vh.descText.setText(message.Make);
                vh.itemView.setTag(message);
                vh.unreadFlag.setVisibility(message.IsLook == 0 ? View.VISIBLE : View.GONE);
                ImageLoader.with(activity).load(message.PicPath)
                        .placeholder(R.mipmap.img_loading)
                        .error(R.mipmap.img_loading)
                        .transform(new RoundedCorners(4))
                        .into(vh.headerImage);
            } else if (holder instanceof FooterHolder) {
                // A newly bound footer takes on the list's current state, restarting the spin when
                // a load is running.
                switch (loadState) {
                    case -1:
                        PushListFragment.showNoMore(PushListFragment.this);
                        break;
                    case 0:
                        PushListFragment.showLoading(PushListFragment.this);
                        break;
                    case 1:
                        showLoadingAnimation();
                        break;
                    case 2:
                        PushListFragment.showLoadFailed(PushListFragment.this);
                        break;
                }
            }
        }

        /**
         * An unread message is marked read locally and on the server, and the clicked row's dot is
         * hidden at once without rebinding; the message's Url is opened either way.
         */
        @Override public void onClick(View v) {
            PushMessage msg = null;
            Object tag = v.getTag();
            if (tag != null) {
                msg = (PushMessage) tag;
                if (msg.IsLook == 0) {
                    msg.IsLook = 1;
                    markAsRead(msg.ID);
                    v.findViewById(R.id.unReadFlag).setVisibility(View.GONE);
                }
                handlerUri(msg.Url);
            }
        }

    }

    /**
     * Sent without FUTURE_TAG, so cancelling page loads leaves it running; MarkReadListener
     * updates the badge from the reply.
     */
    private void markAsRead(int id) {
        AppRequest request = new AppRequest.Build("lawyer/Push/Look.ashx")
                .addParam("ids", "" + id)
                .create();
        new HttpFormFuture.Builder(activity).setData(request).setListener(new MarkReadListener(this)).execute();
    }

    private void handlerUri(String uriStr) {
        // http(s) links open in the web view; otherwise host "home" selects a tab and host "requires" opens an order
        if (StringUtil.isEmpty(uriStr)) return;
        Uri uri = null;
        try {
            uri = Uri.parse(uriStr);
        }catch (Exception e) {
            LogUtil.d("handlerUri uri: " + uriStr);
            return;
        }
        // A scheme containing http covers both http and https.
        if (uri.getScheme() != null && uri.getScheme().toLowerCase().contains("http")) {
            PushListFragment.this.activity.startActivity(
                    new Intent(activity, WebViewActivity_.class).putExtra("url", uriStr));
        }else {
            String host = uri.getHost();
            // The last path segment is the tab number or the order ID.
            String id = uri.getLastPathSegment();
            if ("home".equalsIgnoreCase(host)) {
                // Tab numbers in the URL count from 1: segment 2 selects tab index 1, and a
                // non-numeric segment leaves tab 0.
                int tab = 0;
                try {
                    tab = Integer.parseInt(id);
                    tab --;
                }catch (Exception e) {}
                ((HomeActivity)PushListFragment.this.activity).switchTab(tab);
            } else if ("requires".equalsIgnoreCase(host)) {
                // A non-numeric ID opens nothing.
                try {
                    int oid = Integer.parseInt(id);
                    PushListFragment.this.activity.startActivity(
                            new Intent(activity, OrderDetailActivity_.class).putExtra("ID", oid));

                }
                catch (Exception e) {}
            }
        }
    }

}
