/*
 * Shows the work logs in a paged, pull-to-refresh list. loadPage asks the server for the page
 * after page, appends the logs it returns and sets loadState, which the footer row displays. A
 * subclass binds the views and calls cutAllViews, which sets up the list and loads the first page.
 * Results from the add screen (request 1) and the detail screen (request 2) insert, remove or
 * replace single rows without reloading. The adapter shows one empty-state row when there are no
 * logs, and a footer only when there are.
 */
package com.alririx.lawyerapp.ui.activity.joblog;

import app.joblog.ui.listener.AddClickListener;
import app.joblog.ui.listener.ListCloseClickListener;
import app.joblog.ui.listener.LoadMoreScrollListener;
import app.joblog.ui.listener.RefreshListener;
import app.joblog.ui.listener.ReloadClickListener;
import app.ui.holder.EmptyStateHolder;
import app.meeting.start.DensityUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.Joblog;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class JoblogListActivity extends BaseActivity {
    public static final int INITIAL_CODE1;

    static {
        INITIAL_CODE1 = 0;
    }

    public TextView titleView;
    public TextView backView;
    public TextView rightView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public JoblogAdapter adapter;
    public FooterViewHolder footerHolder;
    public View footerView;

    /**
     * Tag attached to every page request.
     */
    public String requestTag = "load_joblog_list";
    public List<Joblog> joblogs = new ArrayList<>();

    /**
     * Last page loaded: 0 before any load, and -1 once a page came back with fewer than 10 logs.
     */
    public int page = 0;
    /**
     * Footer state: -1 no more, 0 idle, 1 loading, 2 error. onBindViewHolder redraws the footer
     * from it.
     */
    public int loadState = 0;
    public boolean hasMore = true;

    /**
     * Needs the views bound first. The footer view is inflated once here and reused by every
     * footer holder, with match-parent width and wrap-content height.
     */
    protected void cutAllViews() {
        titleView.setText("工作日志");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new ListCloseClickListener(this));
        rightView.setVisibility(View.VISIBLE);
        rightView.setText("");

        rightView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.add_fill, 0, 0, 0);
        rightView.setOnClickListener(new AddClickListener(this));

        refreshLayout.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F"));

        footerView = View.inflate(this, R.layout.wfstep2_list_footer, null);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(12));
        adapter = new JoblogAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        // Starts the first load at once; page is 0 here, so the request asks for page 1.
        loadPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // 添加
                if (resultCode == RESULT_OK) {
                    Joblog item = (Joblog) data.getSerializableExtra("item");
                    joblogs.add(0, item); // 插入列表头部
                    adapter.notifyItemInserted(0);
                    // In sight: a list at its top would otherwise keep its first row there, the new one above it
                    recyclerView.scrollToPosition(0);
                }
                break;

            case 2:
                if (resultCode == 101) {
                    // 删除
                    Joblog item = (Joblog) data.getSerializableExtra("item");
                    // indexOf relies on Joblog.equals. The item is not found when the list was made
                    // again (turning the phone) and reloaded without it: nothing is left to remove.
                    int position = joblogs.indexOf(item);
                    if (position < 0) break;
                    // Example with pages of 10: 20 logs are shown (page 2) and the 5th is removed,
                    // leaving 19, so page drops to 1. The next request then asks for page 2, which
                    // on the server now holds the old 12th to 21st logs. The nine already shown
                    // are dropped by removeAll in loadPage, and the old 21st is added instead of
                    // being skipped. At page -1 nothing more is loaded, so page is left alone.
                    joblogs.remove(position);
                    adapter.notifyItemRemoved(position);
                    // The next page asked for starts at or before the first log not yet shown
                    if (page > 0) page = joblogs.size() / 10;
                } else if (resultCode == 102) {
                    // 更新
                    Joblog item = (Joblog) data.getSerializableExtra("item");
                    // Replaces the first entry that equals the returned log but is not the same
                    // object, keeping its position so only that row is redrawn.
                    int position = -1;
                    for (int i = 0, n = joblogs.size(); i < n; i++) {
                        Joblog val = joblogs.get(i);
                        if (val.equals(item) && val != item) {
                            // 替换原节点
                            joblogs.remove(i);
                            joblogs.add(i, item);
                            position = i;
                            break;
                        }
                    }
                    adapter.notifyItemChanged(position);
                }
                break;

            default:
        }
    }

    public class JoblogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Recomputed by getItemCount: 0 while the list is empty, otherwise 1.
         */
        public int footerCount = 1; // 加载更多

        @Override
        public int getItemViewType(int position) {
            // Type 3 is the empty-state row, shown at position 0 only when there are no logs; 2 is
            // the footer after the last log; 1 is a log row.
            if (position == 0 && isListEmpty()) {
                return 3;
            } else if (isFooterPosition(position)) {
                return 2;
            }
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 0) {
                holder = new EmptyViewHolder(null);
            } else if (viewType == 2) {
                // Footer view-holder
                footerHolder = new FooterViewHolder(footerView);
                holder = footerHolder;
            } else if (viewType == 1) {
                // The row layout is inflated without a parent, so its layout params are set here
                // to full width and content height.
                View itemView = View.inflate(JoblogListActivity.this, R.layout.joblog_list_item, null);
                itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                holder = new JoblogViewHolder(itemView);
            } else if (viewType == 3) {
                View itemView = View.inflate(JoblogListActivity.this, R.layout.list_item_empty, null);
                holder = new EmptyStateHolder(itemView);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof JoblogViewHolder) {
                JoblogViewHolder holder1 = (JoblogViewHolder) holder;
                // Log rows start at adapter position 0, so the position indexes joblogs directly.
                final int index = position - 0;
                Joblog joblog = joblogs.get(index);

                holder1.nameView.setText(joblog.V1Name);
                holder1.subtitleView.setText(joblog.V2Name);
                holder1.descView.setText(joblog.Des);
                holder1.timeView.setText(joblog.AddTime);
                // The tag is the bound log, read back by JoblogViewHolder.onClick.
                holder1.itemView.setTag(joblog);
            } else if (holder instanceof FooterViewHolder) {
                // The footer view can be rebound after a state change made while it was off
                // screen, so its look is rebuilt from loadState; startFooterLoading restarts the
                // spin.
                if (loadState == -1) {
                    showFooterNoMore(JoblogListActivity.this);
                } else if (loadState == 0) {
                    showFooterIdle(JoblogListActivity.this);
                } else if (loadState == 1) {
                    startFooterLoading();
                } else if (loadState == 2) {
                    showFooterError(JoblogListActivity.this);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Also updates footerCount as a side effect, which isFooterPosition reads. Example: no
            // logs gives 1 + 0 = 1 row (the empty state); 5 logs give 5 + 1 = 6 rows, with the
            // footer at position 5.
            return 0 + getDataCount() + (footerCount=isListEmpty()? 0 : 1);
        }

        // 列表为空时占一个空视图位置
        private int getDataCount() {
            return isListEmpty() ? 1 : joblogs.size();
        }

        public boolean isListEmpty() {
            return joblogs == null || joblogs.isEmpty();
        }

        public boolean isFooterPosition(int position) {
            // With an empty list footerCount is 0, so position 0 is never taken for the footer.
            return footerCount > 0 && position >= 0 + joblogs.size();
        }
    }

    public class JoblogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameView;
        public TextView subtitleView;
        public TextView descView;
        public TextView timeView;

        public JoblogViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.v1name);
            subtitleView = (TextView) itemView.findViewById(R.id.v2name);
            descView = (TextView) itemView.findViewById(R.id.des);
            timeView = (TextView) itemView.findViewById(R.id.time);

            itemView.setOnClickListener(this);
            itemView.findViewById(R.id.detailBtn).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both the row and its detail button open the detail screen for the log bound to this
            // row. Request code 2 routes its delete (101) and edit (102) results back to
            // onActivityResult.
            Joblog item = (Joblog) itemView.getTag();
            int initialCode = JoblogDetailActivity_.INITIAL_CODE2;

            Intent intent = new Intent(JoblogListActivity.this, JoblogDetailActivity_.class);
            intent.putExtra("joblogItem", item);
            if (JoblogListActivity.this instanceof Activity) {
                ActivityCompat.startActivityForResult(JoblogListActivity.this, intent, 2, null);
            } else {
                startActivity(intent, null);
            }
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(null);
        }
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        public int spacing;

        public SpacingDecoration(int spacing) {
            // Converted from dp to pixels once, at construction.
            this.spacing = DensityUtil.dpToPx(spacing);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            // The first row and the footer get no top gap, so spacing appears only between log
            // rows.
            boolean isFirst = position == 0;
            if (!adapter.isFooterPosition(position) && !isFirst) {
                // 添加margin
                outRect.top = spacing;
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView messageView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.image);
            messageView = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * loadState is set even when no footer holder exists yet, so the footer shows loading when it
     * is first bound. Clearing the message listener keeps the retry handler set by showFooterError
     * from firing while a load runs.
     */
    public final void startFooterLoading() {
        loadState = 1;
        if (footerHolder != null) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
            animation.setInterpolator(new LinearInterpolator());
            footerHolder.iconView.startAnimation(animation);
            footerHolder.iconView.setVisibility(View.VISIBLE);
            footerHolder.messageView.setText("正在加载...");
            footerHolder.messageView.setOnClickListener(null);
        }
    }

    public final void loadPage() {
        startFooterLoading();
        // page is 0 on the first load, so page 1 is requested; a later load asks for the page
        // after the last one loaded.
        final int nextPage = page + 1;

        AppRequest request = new AppRequest.Build("Lawyer/JobLog/List.ashx")
                .addParam("Pages", nextPage + "")
                .create();
        new HttpFormFuture.Builder(getApplicationContext())
                .setData(request)
                .setTag(requestTag)
                .setListener(new AgnettyFutureListener() {
                    @Override
                    public void onComplete(AgnettyResult result) {
                        // Stops the pull-to-refresh spinner whether or not the request succeeded.
                        refreshLayout.setRefreshing(false);
                        AppResponse resp = (AppResponse) result.getAttach();
                        if (resp.Status == 0) {
                            // The local joblogs shadows the field, hence the qualified
                            // JoblogListActivity.this.joblogs below.
                            List<Joblog> joblogs = resp.resultsToList(Joblog.class);
                            // Page 1 replaces everything shown, so a refresh drops the old rows
                            // before the new ones go in.
                            if (nextPage == 1) {
                                JoblogListActivity.this.joblogs.clear();
                                adapter.notifyDataSetChanged();
                            }
                            // Fewer than 10 logs marks the last page; a full page of 10 leaves
                            // more to load.
                            if (joblogs.size() < 10) {
                                page = -1;
                                showFooterNoMore(JoblogListActivity.this);
                            } else {
                                page = nextPage;
                                showFooterIdle(JoblogListActivity.this);
                            }

                            // 更新列表; a log added here since the last page has moved one already shown onto this page
                            joblogs.removeAll(JoblogListActivity.this.joblogs);
                            // After logs already shown are dropped (matched by equals), only the
                            // rest are appended, and the inserted range counts just those.
                            int preSize = JoblogListActivity.this.joblogs.size();
                            JoblogListActivity.this.joblogs.addAll(joblogs);
                            adapter.notifyItemRangeInserted(preSize, joblogs.size());
                        } else {
                            showFooterError(JoblogListActivity.this);
                        }
                    }

                    @Override
                    public void onException(AgnettyResult result) {
                        // A failed request shows the error footer. page is unchanged, so a retry
                        // asks for the same page again.
                        refreshLayout.setRefreshing(false);
                        showFooterError(JoblogListActivity.this);
                    }
                })
                .execute();
    }

    public static void showFooterNoMore(JoblogListActivity activity) {
        activity.loadState = -1;
        if (activity.footerHolder != null) {
            activity.footerHolder.iconView.clearAnimation();
            activity.footerHolder.iconView.setVisibility(View.GONE);
            activity.footerHolder.messageView.setText("没有更多了");
        }
    }

    public static void showFooterIdle(JoblogListActivity activity) {
        // Idle keeps the icon visible but still, with the loading text, ready for the next page.
        activity.loadState = 0;

        if (activity.footerHolder != null) {
            activity.footerHolder.iconView.clearAnimation();
            activity.footerHolder.iconView.setVisibility(View.VISIBLE);
            activity.footerHolder.messageView.setText("正在加载...");
        }
    }

    public static void showFooterError(JoblogListActivity activity) {
        activity.loadState = 2;

        if (activity.footerHolder != null) {
            activity.footerHolder.iconView.clearAnimation();
            activity.footerHolder.iconView.setVisibility(View.GONE);
            activity.footerHolder.messageView.setText("加载失败，点击重新加载！");
            // Only this state makes the message tappable, handing the retry to
            // ReloadClickListener.
            activity.footerHolder.messageView.setOnClickListener(new ReloadClickListener(activity));
        }
    }
}
