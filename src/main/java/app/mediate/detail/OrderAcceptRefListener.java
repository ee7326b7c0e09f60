package app.mediate.detail;

import com.alririx.lawyerapp.ui.activity.order.OrderAcceptActivity;

/**
 * Keeps the accept activity for the interface callbacks it declares.
 */
public class OrderAcceptRefListener implements a.b.a.d.b_2 {

    public final OrderAcceptActivity activity;

    public OrderAcceptRefListener(OrderAcceptActivity activity) {
        this.activity = activity;
    }

}
