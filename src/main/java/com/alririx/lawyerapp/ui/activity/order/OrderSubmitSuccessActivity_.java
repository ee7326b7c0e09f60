package com.alririx.lawyerapp.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.lawyerapp.R;

import i.a.a.c.a_2;
import i.a.a.c.c_2;

import java.util.HashMap;

/**
 * Subclass whose only binding is the button that closes the screen.
 */
public final class OrderSubmitSuccessActivity_
		extends OrderSubmitSuccessActivity
		implements a_2, i.a.a.c.b_2
	{

	public final c_2 injector = new c_2();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the base onCreate runs
		c_2 previousViewInjector = c_2.a;
		c_2.a = this.injector;
		c_2.b(this);

        // The base onCreate sets the status bar colour before the layout is set.
        super.onCreate(savedInstanceState);
		c_2.a = previousViewInjector;
        // Sets the layout, which starts the binding in b0.
        this.setContentView(R.layout.activity_order_submit_success);
    }

    public OrderSubmitSuccessActivity_() {
        new HashMap<>();
    }
    
    @Override
    public <T extends View> T A(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void b0( a_2 finder ) {
        {
    	// Looked up as a plain View, since only its click handler is needed.
    	View view = (View)	finder.A(R.id.submitBtn);
    	if(view != null){
    		view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only closes this screen; no result is set.
					finish();
				}
			});
    	}
    	}
    }


	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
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
