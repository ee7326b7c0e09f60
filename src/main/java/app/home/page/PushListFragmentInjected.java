/*
 * Binds the fragment's views and builds its list once a view exists. onCreate swaps in this
 * fragment's own notifier while super.onCreate runs, so it registers as a view-changed listener;
 * onViewCreated then notifies it, and onViewChanged finds views in contentView through
 * internalFindViewById. The first time a root view is seen, it sets the title, refresh colours,
 * layout manager, decoration, adapter, footer and listeners, then starts page one. Later view
 * recreations only rebind the view fields.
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

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class PushListFragmentInjected extends PushListFragment
		implements HasViews, OnViewChangedListener {

	public View contentView;

	public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onViewChanged(final HasViews $) {
		titleView = $.internalFindViewById(R.id.base_title);
		refreshLayout = $.internalFindViewById(R.id.swipeRefreshLayout);
		recyclerView = $.internalFindViewById(R.id.listView);
		// The tag marks the kept root view as already set up; without this check, a recreated view
		// would gain another decoration and scroll listener and fire a second load.
		if (rootView.getTag() == null) {
			rootView.setTag(new Object());
		} else {
			return;
		} 
		activity = getActivity();
		titleView.setText("消息中心");
		refreshView = refreshLayout;
		refreshView.setColorSchemeColors(Color.parseColor("#FF4081"), Color.parseColor("#303F9F")); 
		LinearLayoutManager llm = new LinearLayoutManager(activity);
		recyclerView.addItemDecoration(new SpaceDecoration(12));
		recyclerView.setLayoutManager(llm);
		footerView = View.inflate(activity, R.layout.push_message_list_footer, null);
		footerView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
		adapter = new MessageAdapter();
		recyclerView.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(new RefreshListener2(this));


		loadMoreListener = new LoadMoreTrigger(this);


		recyclerView.addOnScrollListener(new InfiniteScrollListener(this));

		loadPage();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier returns the notifier it replaced, which is restored after
		// super.onCreate.
		OnViewChangedNotifier old = OnViewChangedNotifier.replaceNotifier(injector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(old);
	}

	public PushListFragmentInjected() {
		new HashMap<>();
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends View> T internalFindViewById(int id) {
		return (contentView == null ? null : (T) contentView.findViewById(id));
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.fragment_page2, container, false);
		}
		return contentView;
	}



 
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// rootView itself stays in the base class until onDestroy, so the next onCreateView
		// returns it and onViewChanged only refills these fields.
		contentView = null;
		
		titleView = null;
		refreshLayout = null;
		recyclerView = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		injector.notifyViewChanged(this);
	}

}
