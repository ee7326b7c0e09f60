/*
 * Extends the order detail screen with view binding and navigation. onCreate reads the order id
 * from the intent, runs the base onCreate, then sets the layout, which fires onViewChanged through
 * the injector. onViewChanged fills the view fields, attaches button handlers that branch on
 * orderInfo.Stat, and then either loads the order or shows it. The submit and accept buttons start
 * child screens for a result with request codes 1, 2 and 3, and onActivityResult reloads the order
 * whenever one of them returns RESULT_OK.
 */
package com.alririx.lawyerapp.ui.activity.order;

import app.mediate.detail.OrderDetailCloseListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.alririx.lawyerapp.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class OrderDetailActivity_
		extends OrderDetailActivity
		implements HasViews, org.androidannotations.api.view.OnViewChangedListener
	{

	/**
	 * Collects the listeners registered while it is the current notifier; notifyViewChanged on it
	 * calls onViewChanged with this activity as the view finder.
	 */
	public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	public final static int NONE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // make this activity's notifier current while the base onCreate runs
		OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(this.injector);
		// Registers on the notifier just made current, which is this.injector, so the later
		// setContentView reaches onViewChanged.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
        
				// Runs before the base onCreate and before the layout is bound, so orderId already
				// holds the intent value by then.
				readIdFromIntent();

        super.onCreate(savedInstanceState);
		// The previous injector is restored after the base onCreate, so the current notifier only points at this
		// activity during that call.
		OnViewChangedNotifier.replaceNotifier(previousViewInjector);
        // Setting the layout last means onViewChanged runs after the base onCreate, so any orderInfo set
        // there decides between loading and showing.
        this.setContentView(R.layout.activity_order_detail);
    }

    public OrderDetailActivity_() {
        new HashMap<>();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type; a wrong view type fails with ClassCastException
        // only where the result is assigned or cast.
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews finder) {
        this.loadingView = finder.internalFindViewById(R.id.rootLayout);
        this.titleView = (TextView)	finder.internalFindViewById(R.id.base_title);
        this.statusView = (TextView)	finder.internalFindViewById(R.id.base_back);
        this.editView = (TextView)	finder.internalFindViewById(R.id.base_right);
        this.actionLayout = (View)	finder.internalFindViewById(R.id.tool_bar);
        this.submitButton = (Button)	finder.internalFindViewById(R.id.button1);
        this.acceptButton = (Button)	finder.internalFindViewById(R.id.button2);
    	if(submitButton != null){
    		submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Stat is read at click time, not at bind time, so a reload between clicks
					// changes the target: 0 opens the submit screen with request 1, 10 opens the
					// reject screen with request 2, and any other value does nothing.
					switch(orderInfo.Stat){
						case 0: {
							Intent intent = new Intent(OrderDetailActivity_.this,OrderSubmitActivity_.class);
							intent.putExtra("ID",orderId);
							startActivityForResult(intent,1);
						}break;
						case 10: {
							Intent intent = new Intent(OrderDetailActivity_.this,OrderRejectActivity_.class);
							intent.putExtra("ID",orderId);
							ActivityCompat.startActivityForResult(OrderDetailActivity_.this,intent,2,null);
						}break;
					}
				}
			});
    	}
    	if(acceptButton != null){
    		acceptButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only Stat 10 reacts here; the accept screen gets the whole orderInfo object
					// instead of the id, with request code 3.
					switch(orderInfo.Stat){
						case 10: {
							Intent intent = new Intent(OrderDetailActivity_.this,OrderAcceptActivity_.class);
							intent.putExtra("orderInfo",orderInfo);
							ActivityCompat.startActivityForResult(OrderDetailActivity_.this,intent,3,null);
						}break;
					}
				}
			});
    	}
		// init ui
		titleView.setText("订单详情");
		statusView.setVisibility(View.VISIBLE);
		statusView.setOnClickListener(new OrderDetailCloseListener(this));
		// load data
		if(orderInfo == null){loadOrderDetail();}else{showTypeFragment();}
    }

    /**
     * Leaves orderId at its previous value when there are no extras or no ID key.
     */
    public final void readIdFromIntent(){
	        Bundle extras = getIntent().getExtras();
	        if (extras != null) {
				if (extras.containsKey("ID")) {
					this.orderId= extras.getInt("ID");
				}
			}
    }
    
    /**
     * Re-reads the id whenever the intent is replaced; nothing is rebound or reloaded here, so the
     * shown order stays as it was until a reload.
     */
    @Override 
    public void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        readIdFromIntent();
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled child screen leaves the shown order as it is; for example, submit returning
		// RESULT_OK under code 1 reloads, while RESULT_CANCELED does nothing.
		switch(requestCode) {
			case 1: if (resultCode == RESULT_OK) {loadOrderDetail();} break;
			case 2: if (resultCode == RESULT_OK) {loadOrderDetail();} break;
			case 3: if (resultCode == RESULT_OK) {loadOrderDetail();} break;

		}
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Every setContentView overload binds views afterwards, so onViewChanged always sees the inflated
		// layout.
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
