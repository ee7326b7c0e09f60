/*
 * Click listener that closes the submit screen by finishing the OrderSubmitActivity it was built
 * with; it keeps no other state.
 */
package app.mediate.detail;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.order.OrderSubmitActivity;

/**
 * 关闭按钮
 */
public class OrderSubmitCloseListener implements View.OnClickListener {

    public final OrderSubmitActivity activity;

    public OrderSubmitCloseListener(OrderSubmitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
