/*
 * Builds the job-log add screen on top of JoblogAddActivity. It copies the "joblogItem" extra into
 * joblog, and once a layout is set it looks up each form view by id into the base fields, then
 * calls cutAllViews. The injector field links these steps: onCreate registers this activity with
 * it, and every setContentView overload fires it, which runs onViewChanged.
 */
package com.alririx.lawyerapp.ui.activity.joblog;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.Joblog;

public final class JoblogAddActivity_
  extends JoblogAddActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * onCreate registers this activity here; each notifyViewChanged call then runs onViewChanged
   * with this activity as the view finder.
   */
  public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Making injector the current notifier sends the registration below to it. The previous
    // notifier is put back right after super.onCreate, so notifiers used elsewhere are left as
    // they were.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Read before super.onCreate, so joblog is already set while the base class creates.
    loadExtras();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Runs after the notifier is restored; the overridden setContentView then fires injector, and
    // that binds the views.
    setContentView(R.layout.activity_joblog_add);
  }

  public final void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    // With no extras or no such key, joblog keeps its current value, which is null on a first
    // create.
    if (extras_!= null && extras_.containsKey("joblogItem")) {
      joblog= (Joblog) extras_.getSerializable("joblogItem");
    }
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
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading the extras keeps joblog in step with the new intent; if that intent lacks
    // "joblogItem", the old value stays.
    loadExtras();
  }

  @Override
  public void onViewChanged(HasViews finder) {
    titleView= finder.internalFindViewById(R.id.base_title);
    backView= finder.internalFindViewById(R.id.base_back);
    v1Field= finder.internalFindViewById(R.id.v1_value);
    v2Field= finder.internalFindViewById(R.id.v2_value);
    beginTimeEdit= finder.internalFindViewById(R.id.btime_value);
    endTimeEdit= finder.internalFindViewById(R.id.etime_value);
    addressEdit= finder.internalFindViewById(R.id.address_value);
    desEdit= finder.internalFindViewById(R.id.des_value);
    jmVisitNumEdit= finder.internalFindViewById(R.id.zfjms_value);
    sjVisitNumEdit= finder.internalFindViewById(R.id.zfsjs_value);
    contactCardNumEdit= finder.internalFindViewById(R.id.fflxk_value);
    inquireNumEdit= finder.internalFindViewById(R.id.jdzxs_value);
    resolveNumEdit= finder.internalFindViewById(R.id.hjmdjf_value);
    downloadNumEdit= finder.internalFindViewById(R.id.tjxzs_value);
    photoContainer= finder.internalFindViewById(R.id.photo_container);
    submitView= finder.internalFindViewById(R.id.submitBtn);
    // Called only after every field above has been assigned.
    cutAllViews();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // This cast is unchecked. findViewById returns null for an id that is not in the layout, and a
    // wrong view type shows up as a ClassCastException where the caller assigns the result.
    return (T) findViewById(id);
  }
}
