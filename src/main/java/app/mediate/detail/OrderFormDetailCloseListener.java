/*
 * Click listener that closes the form detail screen by finishing the OrderFormDetailActivity it
 * was built with; it keeps no other state.
 */
package app.mediate.detail;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.order.OrderFormDetailActivity;

/**
 * 关闭按钮
 */
public class OrderFormDetailCloseListener implements View.OnClickListener {

    public final OrderFormDetailActivity activity;

    public OrderFormDetailCloseListener(OrderFormDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
