package app.mediate.listener;

import android.graphics.Color;
import android.view.ViewGroup;

import com.alririx.lawyerapp.ui.activity.mediate_service.OrderFilesActivity;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import app.meeting.start.DensityUtil;

/**
 * Swipe-menu creator of the order files screen: each file row gets a "删除" item on its right;
 * the empty placeholder row gets none.
 */
public final class OrderFilesItemCallback implements SwipeMenuCreator {

    public final OrderFilesActivity activity;

    public OrderFilesItemCallback(OrderFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
        if (activity.adapter.isEmptyItem(position)) {
            return;
        }
        rightMenu.addMenuItem(new SwipeMenuItem(activity)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setBackgroundColor(Color.parseColor("#E53935"))
                .setWidth(DensityUtil.dpToPx(70))
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
