/*
 * Holds the title, back and container views and the order number that its subclass binds and sends
 * in a request.
 */
package com.alririx.lawyerapp.ui.activity.order;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.ui.activity.BaseActivity;

public class OrderFormDetailActivity extends BaseActivity {
	// UI
	public TextView titleView;
	public TextView backView;
	public LinearLayout containerLayout;
	// data
	public String orderNumber;
}
