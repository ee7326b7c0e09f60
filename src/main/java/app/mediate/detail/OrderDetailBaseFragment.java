/*
 * Holds the widget fields, the OrderInfo and the host activity that ConsultDetailFragment binds
 * and fills, plus the click listener attached to every order thumbnail. This variant has no title
 * field. The listener depends on orderInfo and orderDetailActivity, which the subclass sets during
 * its first view fill, before any thumbnail can be tapped.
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

public class OrderDetailBaseFragment extends BaseFragment {

    public TextView productValueView;

    public TextView statusValueView;

    public TextView descriptionView;

    public LinearLayout imageContainer;

    public TextView orderNumberView;

    public TextView orderTimeView;

    public TextView customNameView;

    public TextView completeTimeView;

    public View spanBackground;

    public TextView lawyerStatView;

    public TextView lawyerMakeView;

    public OrderInfo orderInfo;

    public OrderDetailActivity orderDetailActivity;

    public View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewGroup parent = (ViewGroup) v.getParent();
            // The index of the tapped view within its container picks the first photo shown; the
            // first thumbnail gives 0.
            int index = parent.indexOfChild(v);
            Intent intent = new Intent(orderDetailActivity, PhotoPagerActivity.class);
            intent.putExtra("images", orderInfo.getFilePath());
            intent.putExtra("index", index);
            startActivity(intent);
        }
    };
}
