/*
 * Loads one order and lays out its detail screen. loadOrderDetail sends orderId to
 * Lawyer/Requires/Detail.ashx. On a successful, non-empty reply it keeps the first result, posts
 * it on EventBus and calls showTypeFragment. showTypeFragment picks a fragment by Type, passes the
 * order as "orderInfo", and sets the action buttons and the form-detail link from Stat. orderId
 * must be set before loadOrderDetail runs.
 */
package com.alririx.lawyerapp.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import app.mediate.detail.ConsultDetailFragment;
import app.mediate.detail.DaguansiDetailFragment;
import app.mediate.detail.DaishuDetailFragment;
import app.mediate.detail.MediateOrderDetailFragment;
import app.mediate.detail.OrderDetailFragment;
import app.mediate.detail.VideoMediateDetailFragment;
import app.meeting.start.DensityUtil;

/**
 * Order detail: loads the order by orderId, shows the fragment for its Type in rootLayout and the
 * buttons its Stat allows (0: submit; 10: refuse and accept).
 */
public class OrderDetailActivity extends BaseActivity {
	// UI
	public View loadingView;
	public TextView titleView;
	public TextView statusView;
	public TextView editView;
	public View actionLayout;
	public Button submitButton;
	public Button acceptButton;
	// data
	public OrderInfo orderInfo;
	/**
	 * Sent as the ID parameter; it is 0 if never assigned.
	 */
	public int orderId;

	public void loadOrderDetail() {
		showLoading();
		AppRequest request = new AppRequest.Build("Lawyer/Requires/Detail.ashx")
				.addParam("ID", "" + orderId)
				.create();
		new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
			@Override
			public void onComplete(AgnettyResult result) {
				// Dismissed on both outcomes, before the reply is examined.
				dismissLoading();
				AppResponse response = (AppResponse) result.getAttach();
				OrderInfo[] infos = response.resultsToArray(OrderInfo.class);
				// Only the first result is used. A Status of 0 with an empty array still counts as
				// a failure and shows response.Message.
				if (response.Status == 0 && infos.length > 0) {
					orderInfo = infos[0];
					// the lists update the row of this order
					EventBus.getDefault().post(orderInfo);
					showTypeFragment();
				} else {
					DensityUtil.showToast(OrderDetailActivity.this, response.Message);
				}
			}

			@Override
			public void onException(AgnettyResult result) {
				dismissLoading();
				// A network failure shows the fixed network_exception_message instead of a server
				// message.
				DensityUtil.showToastRes(OrderDetailActivity.this, R.string.network_exception_message);
			}
		}).execute();
	}

	public void showTypeFragment() {
		Fragment fragment;
		switch (orderInfo.Type) {
			// Types map to fragments, so 104, for example, gets DaguansiDetailFragment. Any type
			// not listed falls through to ConsultDetailFragment.
			case 102: fragment = new DaishuDetailFragment(); break;
			case 103: fragment = new OrderDetailFragment(); break;
			case 104: fragment = new DaguansiDetailFragment(); break;
			case 105: fragment = new VideoMediateDetailFragment(); break;
			case 107: fragment = new MediateOrderDetailFragment(); break;
			default: fragment = new ConsultDetailFragment(); break;
		}
		Bundle args = new Bundle();
		args.putSerializable("orderInfo", orderInfo);
		fragment.setArguments(args);
		// commitAllowingStateLoss lets the swap go ahead even when the reply arrives after the
		// activity has saved its state, where commit would throw. The change may then be lost on
		// restore.
		getSupportFragmentManager().beginTransaction().replace(R.id.rootLayout, fragment).commitAllowingStateLoss();

		int stat = orderInfo.Stat;
		// Stat 0 shows the bar with one button labelled submit. Stat 10 shows the same button
		// labelled reject plus the accept button. Any other Stat hides the bar, for example Stat
		// 20.
		actionLayout.setVisibility(stat == 0 || stat == 10 ? View.VISIBLE : View.GONE);
		submitButton.setText(stat == 0 ? R.string.order_submit : R.string.order_reject);
		acceptButton.setVisibility(stat == 10 ? View.VISIBLE : View.GONE);
		editView.setText(R.string.order_form_detail);
		editView.setVisibility(View.VISIBLE);
		editView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OrderDetailActivity.this, OrderFormDetailActivity_.class);
				// Reads orderInfo.Number when clicked, so a later reload is reflected in what is
				// sent.
				intent.putExtra("OrderNumber", orderInfo.Number);
				startActivity(intent);
			}
		});
	}
}
