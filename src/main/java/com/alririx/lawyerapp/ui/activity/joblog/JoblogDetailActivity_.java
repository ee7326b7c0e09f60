/*
 * Wires the detail screen: it reads the Joblog and ID from the intent extras, inflates the layout,
 * finds every view, hooks up the edit and delete buttons, and then hands off to cutAllViews in the
 * parent. Setting the content view drives view binding through the OnViewChangedNotifier, so
 * binding runs only after the extras are loaded. Edits come back through onActivityResult and are
 * passed on to the list as result 102.
 */
package com.alririx.lawyerapp.ui.activity.joblog;

import app.joblog.ui.listener.CancelDialogListener;
import app.joblog.ui.listener.DeleteConfirmListener;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.Joblog;

import java.util.HashMap;

public final class JoblogDetailActivity_
  extends JoblogDetailActivity
  implements HasViews, OnViewChangedListener
{
  public final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  public static final int INITIAL_CODE2;

  static {
    INITIAL_CODE2 = 0;
  }

  public JoblogDetailActivity_() {
    new HashMap<>();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The injector is made current only while super.onCreate runs, so listeners registered then
    // attach to this screen's notifier. The previous notifier is put back afterwards.
    OnViewChangedNotifier previousViewBinder = OnViewChangedNotifier.replaceNotifier(injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Extras are read before super.onCreate, so joblog and id are set before the view binding that
    // setContentView triggers below.
    loadExtras();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewBinder);
    setContentView(R.layout.activity_joblog_detail);
  }
  
  public final void loadExtras() {
    // Missing keys leave joblog null and id at 0.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("joblogItem")) {
        joblog= (Joblog) extras_.getSerializable("joblogItem");
      }
      if (extras_.containsKey("ID")) {
        id= extras_.getInt("ID");
      }
    }
  }
  
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView variant fires onViewChanged after the layout is in place, so the views
    // can be found.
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
    // A new intent re-reads the extras but does not rebind or refill the views.
    loadExtras();
  }
  
  @Override
  public void onViewChanged(HasViews finder) {
    titleView= finder.internalFindViewById(R.id.base_title);
    backView= finder.internalFindViewById(R.id.base_back);
    
    TextView base_right = finder.internalFindViewById(R.id.base_right);
    
    v1NameView= finder.internalFindViewById(R.id.v1name);
    v2ValueView= finder.internalFindViewById(R.id.v2_value);
    beginTimeView= finder.internalFindViewById(R.id.btime_value);
    endTimeView= finder.internalFindViewById(R.id.etime_value);
    addressView= finder.internalFindViewById(R.id.address_value);
    jmVisitNumView= finder.internalFindViewById(R.id.zfjms_value);
    sjVisitNumView= finder.internalFindViewById(R.id.zfsjs_value);
    contactCardNumView= finder.internalFindViewById(R.id.fflxk_value);
    inquireNumView= finder.internalFindViewById(R.id.jdzxs_value);
    resolveNumView= finder.internalFindViewById(R.id.hjmdjf_value);
    downloadNumView= finder.internalFindViewById(R.id.tjxzs_value);
    desView= finder.internalFindViewById(R.id.des_value);
    imageContainer= finder.internalFindViewById(R.id.image_container);
    
    View editBtn = finder.internalFindViewById(R.id.editBtn);
    View deleteBtn = finder.internalFindViewById(R.id.deleteBtn);
    // A layout without these buttons gets no handler instead of failing on null.
    if (editBtn!= null) {
      editBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          JoblogDetailActivity_.this.onEditClick();
        }
      });
    }
    if (deleteBtn!= null) {
      deleteBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          JoblogDetailActivity_.this.onDeleteBtClick();
        }
      });
    }
    // Runs last, once every field it reads has been bound.
    cutAllViews();
  }
  
  private void onEditClick() {
	  	Intent intent = new Intent(this, JoblogAddActivity_.class);
	    intent.putExtra("joblogItem",joblog);
	    // Request code 1 is what onActivityResult below matches to accept the edited log.
	    ActivityCompat.startActivityForResult(this, intent, 1,null);
  }

  private void onDeleteBtClick() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.notice);
    builder.setMessage(R.string.confirm_delete);
    builder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this));
    builder.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
    // Not cancelable, so the dialog closes only through one of its two buttons.
    builder.setCancelable(false);
    builder.create().show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  switch (requestCode) {
	  case 1:
		// 编辑
		  if(resultCode == Activity.RESULT_OK) {
			  Joblog item = (Joblog) data.getSerializableExtra("item");
		      joblog = item;
		      setResult(102, data);
		      editResult = data;
		      populateViews();
		  }
		  break;

	  default:
	  }
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }
}
