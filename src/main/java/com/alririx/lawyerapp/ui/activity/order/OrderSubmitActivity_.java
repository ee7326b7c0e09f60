/*
 * Runs the submit form. onCreate reads the ID extra into orderId, runs the base onCreate, then
 * sets the layout, which fires onViewChanged. onViewChanged binds the title, back, two radio
 * groups, content field and submit button, then sets the title and back handler. It also builds a
 * Saripaar validator over this activity's annotated fields. A submit click starts validation,
 * whose outcome goes to an OrderSubmitValidationListener built on this activity.
 */
package com.alririx.lawyerapp.ui.activity.order;

import app.mediate.detail.OrderSubmitCloseListener;
import app.mediate.detail.OrderSubmitValidationListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.alririx.lawyerapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class OrderSubmitActivity_
		extends OrderSubmitActivity
		implements HasViews, org.androidannotations.api.view.OnViewChangedListener
	{

	/**
	 * Made current during onCreate so this activity registers on it; every setContentView overload
	 * then notifies it.
	 */
	public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the base onCreate runs
		OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
        
				// Reads the id before the base onCreate and before any binding takes place.
				readIdFromIntent();

        super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        this.setContentView(R.layout.activity_order_submit);
    }

    public OrderSubmitActivity_() {
        new HashMap<>();
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.titleView = (TextView)	finder.internalFindViewById(R.id.base_title);
        this.backView = (TextView)	finder.internalFindViewById(R.id.base_back);
        // The two radio groups and the content field bound here are the ones the validator later
        // reads through their annotations.
        this.resultGroup = (RadioGroup)	finder.internalFindViewById(R.id.result_value);
        this.phoneGroup = (RadioGroup)	finder.internalFindViewById(R.id.phone_value);
        this.contentEdit = (EditText)	finder.internalFindViewById(R.id.content_value);
        this.submitButton = (Button)	finder.internalFindViewById(R.id.submitBtn);
    	if(submitButton != null){
    		submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Safe to call on click, since the validator is created later in this same onViewChanged
					// call, before any click can arrive.
					validator.validate();
				}
			});
    	}
    	// init ui
		titleView.setText("提交完成");
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OrderSubmitCloseListener(this));
		// create validator
		validator = new Validator(this);
		// With IMMEDIATE mode, if no result is checked and the content is empty, only the
		// result-group failure is reported, since it has order 1.
		validator.setValidationMode(Validator.Mode.IMMEDIATE);
		validator.setValidationListener(new OrderSubmitValidationListener(this));
    }

    public final void readIdFromIntent(){
	        Bundle extras = getIntent().getExtras();
	        if (extras != null) {
				if (extras.containsKey("ID")) {
					this.orderId= extras.getInt("ID");
				}
			}
    }
    
    @Override 
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Updates orderId from a replaced intent without rebinding the form.
        readIdFromIntent();
    }


	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
		injector.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injector.notifyViewChanged(this);
	}

}
