package app.mediate.listener;

import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity;

import lib.swipe.menu.ItemCallback;

/**
 * Swipe-menu item callback bound to the order files screen. It only holds the activity reference.
 */
public final class OrderFilesItemCallback implements ItemCallback {

    public final OrderFilesActivity activity;

    public OrderFilesItemCallback(OrderFilesActivity activity) {
        this.activity = activity;
    }
}
