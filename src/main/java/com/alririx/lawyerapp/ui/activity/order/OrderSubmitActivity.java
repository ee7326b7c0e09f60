/*
 * Declares the submit form's views, validator and order id, with three fields ranked for
 * validation.
 */
package com.alririx.lawyerapp.ui.activity.order;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

/**
 * Validation runs in the order result group, phone group, then content; each radio group fails
 * unless one of its buttons is checked, and content fails when empty.
 */
public class OrderSubmitActivity extends BaseActivity{
	// UI
	public TextView titleView;
	public TextView backView;
	// form
	public Validator validator;
	// result
	@Checked(message = "类别不能为空")
	@Order(1)
	public RadioGroup resultGroup;
	// phone
	@Checked(message = "是否公开手机号不能为空")
	@Order(2)
	public RadioGroup phoneGroup;
	// content
	@NotEmpty(message = "不能为空")
	@Order(3)
	public EditText contentEdit;
	public Button submitButton;
	// data
	public int orderId;
}
