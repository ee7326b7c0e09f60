package app.mediate.detail;

import android.view.View;
import android.widget.RadioGroup;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.activity.order.OrderAcceptActivity;

/**
 * 切换选项时显示或隐藏地址输入
 */
public class OrderAcceptRadioListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * The activity whose address label and input are toggled.
     */
    public final OrderAcceptActivity activity;

    public OrderAcceptRadioListener(OrderAcceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // radio1 hides the address fields, radio2 shows them, and any other id leaves them
        // unchanged.
        // (R ids are not constants in this build, so no switch)
        if (i == R.id.radio1) {
                activity.addressLabel.setVisibility(View.GONE);
                activity.addressInput.setVisibility(View.GONE);
        } else if (i == R.id.radio2) {
                activity.addressLabel.setVisibility(View.VISIBLE);
                activity.addressInput.setVisibility(View.VISIBLE);
        }
    }
}
