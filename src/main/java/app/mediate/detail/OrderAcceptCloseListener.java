/*
 * Click listener that closes the accept screen by finishing the OrderAcceptActivity it was built
 * with; it keeps no other state.
 */
package app.mediate.detail;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.order.OrderAcceptActivity;

/**
 * 关闭按钮
 */
public class OrderAcceptCloseListener implements View.OnClickListener {

    public final OrderAcceptActivity activity;

    public OrderAcceptCloseListener(OrderAcceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
