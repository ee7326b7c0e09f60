package com.alririx.lawyerapp.ui.activity.joblog;

import app.view.inject.ViewBindable;
import app.view.inject.ViewBinder;
import app.view.inject.ViewFinder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.lawyerapp.R;

import java.util.HashMap;

public final class JoblogListActivity_
  extends JoblogListActivity
  implements ViewFinder, ViewBindable
{
  public final ViewBinder injector = new ViewBinder();
  public static final int INITIAL_CODE3;

  static {
    INITIAL_CODE3 = 0;
  }

  public JoblogListActivity_() {
    new HashMap<>();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Same binder handover as in the detail screen: this activity's binder is active only during
    // super.onCreate.
    ViewBinder previousViewBinder = injector.current;
    ViewBinder.current = injector;
    ViewBinder.register(this);
    super.onCreate(savedInstanceState);
    ViewBinder.current = previousViewBinder;
    // The overridden setContentView binds the views, which calls cutAllViews and starts the first
    // load.
    setContentView(R.layout.activity_joblog_list);
  }
  
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewsBound(this);
    
  }
  
  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewsBound(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewsBound(this);
  }
  
  @Override
  public void onViewsBound(ViewFinder finder) {
    titleView= finder.findView(R.id.base_title);
    backView= finder.findView(R.id.base_back);
    rightView= finder.findView(R.id.base_right);
    refreshLayout= finder.findView(R.id.swipeRefreshLayout);
    recyclerView= finder.findView(R.id.listView);
    // Every view field must be assigned before cutAllViews runs, because it uses them directly.
    cutAllViews();
  }
  
  @Override
  public <T extends View> T findView(int id) {
    return (T) findViewById(id);
  }
}
