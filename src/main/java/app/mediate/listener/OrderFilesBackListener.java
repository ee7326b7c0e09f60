/*
 * Closes the order files screen when its back button is tapped, by finishing the activity and
 * returning to the previous one.
 */
package app.mediate.listener;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity;

public class OrderFilesBackListener implements View.OnClickListener {

    public final OrderFilesActivity activity;

    public OrderFilesBackListener(OrderFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
