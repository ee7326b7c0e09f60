/*
 * Holds the OrderAcceptActivity it is built with, for use as a DateTimePicker callback.
 */
package app.mediate.detail;

import com.alririx.lawyerapp.ui.activity.order.OrderAcceptActivity;

public class OrderAcceptRefListener implements app.dialog.picker.DateTimePicker.Callback {

    public final OrderAcceptActivity activity;

    public OrderAcceptRefListener(OrderAcceptActivity activity) {
        this.activity = activity;
    }

}
