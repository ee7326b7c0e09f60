/*
 * Shows the form data of one order. onCreate reads the OrderNumber extra, runs the base onCreate,
 * then sets the layout, which fires onViewChanged. onViewChanged binds the three views, sets the
 * title and back handler, shows the loading state and posts a form request carrying the order
 * number. The response goes to an OrderFormDetailFutureListener built on this activity.
 */
package com.alririx.lawyerapp.ui.activity.order;

import app.mediate.detail.OrderFormDetailCloseListener;
import app.mediate.detail.OrderFormDetailFutureListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.http.AppRequest;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class OrderFormDetailActivity_
		extends OrderFormDetailActivity
		implements HasViews, org.androidannotations.api.view.OnViewChangedListener
	{

	/**
	 * Becomes the current notifier during onCreate so this activity can register as its listener;
	 * setContentView then notifies it.
	 */
	public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   	@Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the base onCreate runs
		OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
        
				// Must run before binding, because onViewChanged sends orderNumber in the request.
				readOrderNumber();

        super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        this.setContentView(R.layout.activity_order_form_detail);
    }

    public OrderFormDetailActivity_() {
        new HashMap<>();
    }
    
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns findViewById's result cast to whatever type the caller assigns it to.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.titleView = (TextView)	finder.internalFindViewById(R.id.base_title);
        this.backView = (TextView)	finder.internalFindViewById(R.id.base_back);
        this.containerLayout = (LinearLayout)	finder.internalFindViewById(R.id.containerLayout);
    	// init ui
		titleView.setText("相关资料");
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OrderFormDetailCloseListener(this));
		// load data
		showLoading();
		// orderNumber is null here when the launching intent had no OrderNumber string extra, and
		// the request is built and sent regardless.
		AppRequest request = new AppRequest.Build("lawyer/Order/OrderView.ashx")
											.addParam("Number",orderNumber)
											.create();
		// Builds a new request every time onViewChanged runs, so each setContentView call sends it again.
		new HttpFormFuture.Builder(this).setData(request).setListener(new OrderFormDetailFutureListener(this)).execute();
    }

    /**
     * Only a present OrderNumber key overwrites the field; a missing key leaves the earlier value.
     */
    public final void readOrderNumber(){
	        Bundle extras = getIntent().getExtras();
	        if (extras != null) {
				if (extras.containsKey("OrderNumber")) {
					this.orderNumber= extras.getString("OrderNumber");
				}
			}
    }
    
    @Override 
    public void setIntent(Intent newIntent)
    {
        // After the intent is swapped the field follows the new number, but no request is sent
        // until the views are bound again.
        super.setIntent(newIntent);
        readOrderNumber();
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
