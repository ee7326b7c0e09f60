/*
 * Runs the reject form. onCreate reads the ID extra into orderId, runs the base onCreate, then
 * sets the layout, which fires onViewChanged. onViewChanged binds the title, back, content and
 * submit views, sets the title and back handler, and builds a Saripaar validator over this
 * activity's annotated fields. A submit click runs validation, and the outcome goes to an
 * OrderRejectValidationListener built on this activity.
 */
package com.alririx.lawyerapp.ui.activity.order;

import app.mediate.detail.OrderRejectCloseListener;
import app.mediate.detail.OrderRejectValidationListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.alririx.lawyerapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class OrderRejectActivity_
		extends OrderRejectActivity
		implements HasViews, org.androidannotations.api.view.OnViewChangedListener
	{

	/**
	 * Receives this activity as its listener in onCreate and calls onViewChanged each time a
	 * setContentView overload runs.
	 */
	public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the base onCreate runs
		OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
        
				// Read before the base onCreate so orderId is set before the layout is bound.
				readIdFromIntent();

        super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        this.setContentView(R.layout.activity_order_reject);
    }

    public OrderRejectActivity_() {
        new HashMap<>();
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Each call replaces all four view fields, so a second setContentView rebinds them and
        // adds a fresh click listener.
        this.titleView = (TextView)	finder.internalFindViewById(R.id.base_title);
        this.backView = (TextView)	finder.internalFindViewById(R.id.base_back);
        this.contentEdit = (EditText)	finder.internalFindViewById(R.id.content_value);
        this.submitButton = (Button)	finder.internalFindViewById(R.id.submitBtn);
    	if(submitButton != null){
    		submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The validator is created further down in this method; a click can only come
					// after onViewChanged returns, so it is never null here.
					validator.validate();
				}
			});
    	}
    	// init ui
		titleView.setText("不予受理");
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OrderRejectCloseListener(this));
		// create validator
		validator = new Validator(this);
		// IMMEDIATE stops at the first failing rule; with the single NotEmpty rule here it reports
		// at most one error.
		validator.setValidationMode(Validator.Mode.IMMEDIATE);
		validator.setValidationListener(new OrderRejectValidationListener(this));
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
