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

import i.a.a.c.a_2;
import i.a.a.c.c_2;

import java.util.HashMap;

/**
 * Subclass that binds the submit form; a click validates, and the listener gets the outcome.
 */
public final class OrderSubmitActivity_
		extends OrderSubmitActivity
		implements a_2, i.a.a.c.b_2
	{

	public final c_2 injector = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the base onCreate runs
		c_2 previousViewInjector = c_2.a;
		c_2.a = this.injector;
		c_2.b(this);
        
				// orderId is ready before the base onCreate and before binding.
				readIdFromIntent();

        super.onCreate(savedInstanceState);
		c_2.a = previousViewInjector;
        this.setContentView(R.layout.activity_order_submit);
    }

    public OrderSubmitActivity_() {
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
        this.resultGroup = (RadioGroup)	finder.A(R.id.result_value);
        this.phoneGroup = (RadioGroup)	finder.A(R.id.phone_value);
        this.contentEdit = (EditText)	finder.A(R.id.content_value);
        this.submitButton = (Button)	finder.A(R.id.submitBtn);
    	// Without the button the form cannot be submitted, but the other views still get set up.
    	if(submitButton != null){
    		submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Safe to call on click, since the validator is created later in this same b0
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
		// Reports only the first failed rule, using the @Order numbers.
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
        // A new intent updates the target order.
        readIdFromIntent();
    }


	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Rebinding after every layout change keeps the fields current.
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
