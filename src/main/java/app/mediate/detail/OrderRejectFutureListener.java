/*
 * Handles the reply to the reject-order request sent by OrderRejectValidationListener, and
 * dismisses loading in every case. A Status of 0 posts an OrderOperationEvent on the default
 * EventBus, returns RESULT_OK and finishes OrderRejectActivity. Otherwise the server's Message is
 * shown as a toast and the screen stays open for a retry. A network exception shows the
 * network-exception string.
 */
package app.mediate.detail;

import android.app.Activity;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.pojo.event.OrderOperationEvent;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.order.OrderRejectActivity;

import org.greenrobot.eventbus.EventBus;

import app.meeting.start.DensityUtil;

/**
 * 订单操作结果监听器
 */
public class OrderRejectFutureListener extends AgnettyFutureListener {

    public final OrderRejectActivity activity;

    public OrderRejectFutureListener(OrderRejectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        activity.dismissLoading();
        AppResponse appResponse = (AppResponse) result.getAttach();
        if (appResponse.Status == 0) {
            EventBus.getDefault().post(new OrderOperationEvent());
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            DensityUtil.showToast(activity, appResponse.Message);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        activity.dismissLoading();
        DensityUtil.showToastRes(activity, R.string.network_exception_message);
    }
}
