/*
 * Binds the list screen: setting the content view fires onViewChanged, which finds the title bar,
 * refresh layout and list views and then calls cutAllViews. As a result, the first page is
 * requested only after every view it uses is bound. The injector is current only during
 * super.onCreate, and the previous notifier is restored right after.
 */
package com.alririx.lawyerapp.ui.activity.joblog;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.lawyerapp.R;

import java.util.HashMap;

public final class JoblogListActivity_
  extends JoblogListActivity
  implements HasViews, OnViewChangedListener
{
  public final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  public static final int INITIAL_CODE3;

  static {
    INITIAL_CODE3 = 0;
  }

  public JoblogListActivity_() {
    new HashMap<>();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    // The layout is set after the notifier swap, and the setContentView override notifies this
    // screen's own injector directly.
    setContentView(R.layout.activity_joblog_list);
  }
  
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
    
  }
  
  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void onViewChanged(HasViews finder) {
    titleView= finder.internalFindViewById(R.id.base_title);
    backView= finder.internalFindViewById(R.id.base_back);
    rightView= finder.internalFindViewById(R.id.base_right);
    refreshLayout= finder.internalFindViewById(R.id.swipeRefreshLayout);
    recyclerView= finder.internalFindViewById(R.id.listView);
    // Runs after all five views are found, since it reads each of them.
    cutAllViews();
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id) {
    // The generic return lets each field take its own view type without a cast at the binding
    // site.
    return (T) findViewById(id);
  }
}
