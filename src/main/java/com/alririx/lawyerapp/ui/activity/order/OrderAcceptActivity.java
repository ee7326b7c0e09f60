package com.alririx.lawyerapp.ui.activity.order;

import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.view.View;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

/**
 * Accepting an order: online (radio1) or offline (radio2, with an address) and a time.
 */
public class OrderAcceptActivity extends BaseActivity {
	// UI
	public TextView titleView;
	public TextView backView;
	// form
	public Validator validator;
	@Checked(message = "受理方式不能为空")
	@Order(1)
	public RadioGroup resultGroup;
	public View addressLabel;
	// checked by OrderAcceptAddressRule
	@Order(2)
	public EditText addressInput;
	@NotEmpty(message = "时间不能为空")
	@Order(3)
	public TextView timeInput;
	public Button submitButton;
	// data
	public OrderInfo orderInfo;
}
