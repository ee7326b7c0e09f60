/*
 * Adds view binding to the success screen. onCreate runs the base onCreate with this activity's
 * notifier current, then sets the layout. The resulting onViewChanged gives the submit button a
 * handler that finishes the activity.
 */
package com.alririx.lawyerapp.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.lawyerapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class OrderSubmitSuccessActivity_
		extends OrderSubmitSuccessActivity
		implements HasViews, org.androidannotations.api.view.OnViewChangedListener
	{

	/**
	 * Holds this activity as a listener after onCreate; each setContentView overload notifies it.
	 */
	public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the base onCreate runs
		OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);

        super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Sets the layout, which starts the binding in onViewChanged.
        this.setContentView(R.layout.activity_order_submit_success);
    }

    public OrderSubmitSuccessActivity_() {
        new HashMap<>();
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        {
    	// If the layout has no submitBtn view, the lookup returns null and no handler is attached.
    	View view = (View)	finder.internalFindViewById(R.id.submitBtn);
    	if(view != null){
    		view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Finishing closes this screen; the handler does nothing else.
					finish();
				}
			});
    	}
    	}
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
