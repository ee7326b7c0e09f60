/*
 * Wires the order-accept form. onCreate reads "orderInfo", and setting the layout triggers
 * onViewChanged. onViewChanged binds the fields, attaches the click, radio and back listeners, and
 * builds the Saripaar validator. Submitting only runs validation, and
 * OrderAcceptValidationListener handles the pass or failure. Tapping the time field opens a
 * date-time picker whose result goes to OrderAcceptRefListener.
 */
package com.alririx.lawyerapp.ui.activity.order;

import app.dialog.picker.DateTimePicker;
import app.mediate.detail.OrderAcceptAddressRule;
import app.mediate.detail.OrderAcceptCloseListener;
import app.mediate.detail.OrderAcceptRadioListener;
import app.mediate.detail.OrderAcceptRefListener;
import app.mediate.detail.OrderAcceptValidationListener;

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
import com.alririx.lawyerapp.pojo.OrderInfo;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that reads "orderInfo", binds the accept form and validates it on submit.
 */
public final class OrderAcceptActivity_
		extends OrderAcceptActivity
		implements HasViews, OnViewChangedListener
	{

	/**
	 * onCreate registers this activity here, and each setContentView overload fires it.
	 */
	public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swapping in injector makes the registration below land on it; the previous notifier is
		// restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// Runs before super.onCreate, so orderInfo is set first.
		readOrderInfo();
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_order_accept);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// This cast is unchecked; a missing id yields null.
		return (T) findViewById(id);
	}

	@Override
	public void onViewChanged(HasViews finder) {
		this.titleView = (TextView) finder.internalFindViewById(R.id.base_title);
		this.backView = (TextView) finder.internalFindViewById(R.id.base_back);
		this.resultGroup = (RadioGroup) finder.internalFindViewById(R.id.result_value);
		this.addressLabel = finder.internalFindViewById(R.id.address_label);
		this.addressInput = (EditText) finder.internalFindViewById(R.id.address_value);
		this.timeInput = (TextView) finder.internalFindViewById(R.id.time_value);
		this.submitButton = (Button) finder.internalFindViewById(R.id.submitBtn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// validator is created later in this same method, before any click can arrive, so
				// it is already set when onClick runs.
				validator.validate();
			}
		});
		timeInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker is titled with the order_accept_time string and is shown anchored on
				// timeInput.
				DateTimePicker picker = new DateTimePicker(OrderAcceptActivity_.this, getString(R.string.order_accept_time));
				picker.callback = new OrderAcceptRefListener(OrderAcceptActivity_.this);
				picker.show(timeInput);
			}
		});
		// init ui
		titleView.setText(R.string.order_accept);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new OrderAcceptCloseListener(this));
		// Radio changes go to OrderAcceptRadioListener, which receives this activity.
		resultGroup.setOnCheckedChangeListener(new OrderAcceptRadioListener(this));
		// create validator
		validator = new Validator(this);
		// IMMEDIATE mode stops at the first failing field in @Order sequence: the radio group is
		// checked first, then the address, then the time.
		validator.setValidationMode(Validator.Mode.IMMEDIATE);
		// addressInput carries only @Order(2), so this added rule is what validates it at that
		// position.
		validator.put(addressInput, new OrderAcceptAddressRule(this));
		// Success or failure of a validate call is reported here; the submit button does nothing
		// else.
		validator.setValidationListener(new OrderAcceptValidationListener(this));
	}

	public final void readOrderInfo() {
		Bundle extras = getIntent().getExtras();
		// Without the key, orderInfo keeps its current value.
		if (extras != null && extras.containsKey("orderInfo")) {
			this.orderInfo = (OrderInfo) extras.getSerializable("orderInfo");
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Re-reads the extras so orderInfo follows the new intent.
		super.setIntent(newIntent);
		readOrderInfo();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The layout is set first, so the lookups in onViewChanged can find its views.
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
