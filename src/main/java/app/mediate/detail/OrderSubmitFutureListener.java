/*
 * Tracks the submit-completion request sent by OrderSubmitValidationListener, disabling the submit
 * button when the request starts so it cannot be sent twice. On Status 0 it posts an
 * OrderOperationEvent, sets RESULT_OK, opens OrderSubmitSuccessActivity_ and finishes. A nonzero
 * status or a network exception enables the button again.
 */
package app.mediate.detail;

import android.app.Activity;
import android.content.Intent;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.pojo.event.OrderOperationEvent;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.order.OrderSubmitActivity;
import com.alririx.lawyerapp.ui.activity.order.OrderSubmitSuccessActivity_;

import org.greenrobot.eventbus.EventBus;

import app.meeting.start.DensityUtil;

/**
 * 订单提交办结的监听
 */
public class OrderSubmitFutureListener extends AgnettyFutureListener {

    public final OrderSubmitActivity activity;

    public OrderSubmitFutureListener(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(AgnettyResult result) {
        activity.submitButton.setEnabled(false);
    }

    @Override
    public void onComplete(AgnettyResult result) {
        AppResponse appResponse = (AppResponse) result.getAttach();
        // On success the event is posted before finishing so listeners can refresh; a nonzero
        // status shows the server message and re-enables the button.
        if (appResponse.Status == 0) {
            EventBus.getDefault().post(new OrderOperationEvent());
            activity.setResult(Activity.RESULT_OK);
            // startActivity comes before finish so the success screen opens in place of this one.
            activity.startActivity(new Intent(activity, OrderSubmitSuccessActivity_.class));
            activity.finish();
        } else {
            activity.submitButton.setEnabled(true);
            DensityUtil.showToast(activity, appResponse.Message);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        // An exception only enables the button again, with no message, so the user can submit
        // again.
        activity.submitButton.setEnabled(true);
    }
}
