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

import i.a.a.c.a_2;
import i.a.a.c.c_2;

import java.util.HashMap;

/**
 * Subclass that binds the reject form and checks it with Saripaar before the listener acts.
 */
public final class OrderRejectActivity_
		extends OrderRejectActivity
		implements a_2, i.a.a.c.b_2
	{

	public final c_2 injector = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the base onCreate runs
		c_2 previousViewInjector = c_2.a;
		c_2.a = this.injector;
		c_2.b(this);
        
				readIdFromIntent();

        super.onCreate(savedInstanceState);
		c_2.a = previousViewInjector;
        this.setContentView(R.layout.activity_order_reject);
    }

    public OrderRejectActivity_() {
        new HashMap<>();
    }
    
    @Override
    public <T extends View> T A(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void b0( a_2 finder ) {
        this.titleView = (TextView)	finder.A(R.id.base_title);
        this.backView = (TextView)	finder.A(R.id.base_back);
        this.contentEdit = (EditText)	finder.A(R.id.content_value);
        this.submitButton = (Button)	finder.A(R.id.submitBtn);
    	// A missing button is skipped, but the later views are dereferenced without a null check.
    	if(submitButton != null){
    		submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The validator is created further down in this method; a click can only come
					// after b0 returns, so it is never null here.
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
		// IMMEDIATE stops at the first failing rule in @Order order.
		validator.setValidationMode(Validator.Mode.IMMEDIATE);
		validator.setValidationListener(new OrderRejectValidationListener(this));
    }

    public final void readIdFromIntent(){
	        Bundle extras = getIntent().getExtras();
	        if (extras != null) {
				if (extras.containsKey("ID")) {
					// A missing "ID" leaves orderId as before, and 0 on a fresh instance.
					this.orderId= extras.getInt("ID");
				}
			}
    }
    
    @Override 
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Keeps orderId in step with the newest intent.
        readIdFromIntent();
    }


	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding follows every layout change.
		injector.a(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
		injector.a(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injector.a(this);
	}

}
