/*
 * Declares the reject form's views, its Saripaar validator and the order id that the generated
 * subclass binds and fills.
 */
package com.alririx.lawyerapp.ui.activity.order;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

public class OrderRejectActivity extends BaseActivity{
	public static final int NONE = 0;
	// UI
	public TextView titleView;
	public TextView backView;
	// form
	public Validator validator;
	
	/**
	 * This is the only annotated field, so it is the one rule the validator checks; empty text
	 * fails with this message.
	 */
	@NotEmpty(message = "不能为空")
	@Order(1)
	public EditText contentEdit;
	public Button submitButton;
	// data
	public int orderId;
}
