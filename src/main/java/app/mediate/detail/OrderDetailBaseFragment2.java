/*
 * Base fragment for the order detail view. It declares the view fields that OrderDetailFragment
 * binds and fills, plus the shown order and its host activity. The photo click listener opens
 * PhotoPagerActivity, passing orderInfo.getFilePath() as "images" and the tapped image's position
 * as "index".
 */
package app.mediate.detail;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.base.BaseFragment;

import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.ui.activity.comm.PhotoPagerActivity;
import com.alririx.lawyerapp.ui.activity.order.OrderDetailActivity;

public class OrderDetailBaseFragment2 extends BaseFragment {

    public TextView productValue;
    public TextView statusValue;
    public TextView titleValue;
    public TextView description;
    public LinearLayout imageContainer;

    public TextView orderNumber;
    public TextView orderTime;
    public TextView customName;
    public TextView completeTime;

    public View spanBackground;

    public TextView lawyerStatValue;
    public TextView lawyerMake;

    public OrderInfo orderInfo;
    public OrderDetailActivity activity;

    public View.OnClickListener photoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The index is the tapped view's position among its parent's children. It lines up
            // with the file list because OrderDetailFragment clears the container and then adds
            // one ImageView per FileList entry, in order.
            ViewGroup parent = (ViewGroup) v.getParent();
            int index = parent.indexOfChild(v);
            Intent intent = new Intent(activity, PhotoPagerActivity.class);
            intent.putExtra("images", orderInfo.getFilePath());
            intent.putExtra("index", index);
            startActivity(intent);
        }
    };
}
