/*
 * Click listener that closes the reject screen by finishing the OrderRejectActivity it was built
 * with; it keeps no other state.
 */
package app.mediate.detail;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.order.OrderRejectActivity;

/**
 * 关闭按钮
 */
public class OrderRejectCloseListener implements View.OnClickListener {

    public final OrderRejectActivity activity;

    public OrderRejectCloseListener(OrderRejectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
