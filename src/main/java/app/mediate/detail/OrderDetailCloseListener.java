/*
 * Click listener that finishes the OrderDetailActivity it was built with, closing the order detail
 * screen; it holds no other state.
 */
package app.mediate.detail;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity;

public class OrderDetailCloseListener implements View.OnClickListener {

    public final OrderDetailActivity activity;

    public OrderDetailCloseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
