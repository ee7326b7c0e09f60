/*
 * Fragment showing one tab of an order list. It uses the superclass view or inflates
 * fragment_order_list. Once the view exists it fires its own OnViewChangedNotifier, so
 * onViewChanged binds the swipe layout and RecyclerView. On the first binding of each root view,
 * onViewChanged also wires the adapter, the refresh and scroll listeners and the load callback,
 * then loads data. onDestroyView drops the view references.
 */
package app.home.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alririx.lawyerapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class OrderListFragment2 extends BaseListFragment implements HasViews, OnViewChangedListener {
    public static final int DEFAULT_MODE = 0;
    public View rootView;

    public OrderListFragment2() {
        new HashMap();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // register with this fragment's notifier while the superclass is created
        final OnViewChangedNotifier viewBinder = this.injector;
        // replaceNotifier makes injector current and returns the previous notifier, so listeners
        // registered during super.onCreate land on injector; the final call puts the previous one
        // back.
        OnViewChangedNotifier viewBinder2 = OnViewChangedNotifier.replaceNotifier(viewBinder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(viewBinder2);
    }

    /**
     * Fired from onViewCreated; onViewChanged was registered on it in onCreate.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int i) {
        View view = this.rootView;
        // Before onCreateView and after onDestroyView rootView is null, so every lookup then
        // returns null.
        return view == null ? null : view.findViewById(i);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            // The fragment's own layout is used only when the superclass supplies no view.
            this.rootView = layoutInflater.inflate(R.layout.fragment_order_list, viewGroup, false);
        }
        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the references are cleared here and rebound by
        // onViewChanged when a new view is created.
        this.rootView = null;
        this.refreshLayout = null;
        this.recyclerView = null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.injector.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews viewFinder) {
        this.refreshLayout = (SwipeRefreshLayout) viewFinder.internalFindViewById(R.id.swipeRefreshLayout);
        this.recyclerView = (RecyclerView) viewFinder.internalFindViewById(R.id.listView);
        // The tag marks that setup has run, so it runs once per root view; a newly inflated view
        // has no tag and gets set up again.
        if (this.rootView.getTag() == null) {
            this.rootView.setTag(new Object());
            this.activity = getActivity();
            getArguments().getString("intent_String_tabName");
            this.position = getArguments().getInt("intent_int_position");
            // For example, position 2 gives custom_order_list_2, which RefreshListener3 also uses
            // as the tag of the requests it cancels.
            this.cacheKey = "custom_order_list_" + this.position;
            this.swipeRefresh = this.refreshLayout;
            this.swipeRefresh.setColorSchemeColors(new int[]{Color.parseColor("#FF4081"), Color.parseColor("#303F9F")});
            this.footerView = View.inflate(this.activity, R.layout.wfstep2_list_footer, null);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the footer takes the full width and
            // the height of its content.
            this.footerView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
            this.recyclerView.addItemDecoration(new SpaceItemDecoration(12));
            this.recyclerView.setLayoutManager(linearLayoutManager);
            this.adapter = new ListAdapter2();
            this.recyclerView.setAdapter(this.adapter);
            this.swipeRefresh.setOnRefreshListener(new RefreshListener3(this));
            // BottomScrollListener loads only through this callback, so it is set before that
            // listener is added.
            this.loadMoreCallback = new LoadMoreListener(this);
            this.recyclerView.addOnScrollListener(new BottomScrollListener(this));
            // Starts the first load right after setup.
            loadData();
        }
    }
}
