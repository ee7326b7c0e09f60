/*
 * Click listener on the order detail screen that opens OrderAcceptActivity_ for the current order,
 * passing activity.orderInfo under the "orderInfo" extra.
 */
package app.mediate.detail;

import android.content.Intent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.alririx.lawyerapp.ui.activity.order.OrderAcceptActivity_;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity;

public class OrderDetailAcceptListener implements View.OnClickListener {

    public final OrderDetailActivity activity;

    public OrderDetailAcceptListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, OrderAcceptActivity_.class);
        intent.putExtra("orderInfo", activity.orderInfo);
        // The outcome returns to OrderDetailActivity's onActivityResult with request code 3; the
        // accept screen sets RESULT_OK when the server accepts the order.
        ActivityCompat.startActivityForResult(activity, intent, 3, null);
    }

}
