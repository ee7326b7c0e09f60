/*
 * Saripaar rule for the address EditText that checks it only when a button other than radio1 is
 * checked in the activity's resultGroup. In that case empty text fails and stores the
 * empty-address message, and any other text passes. With radio1 checked, any text passes,
 * including empty.
 */
package app.mediate.detail;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.QuickRule;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.activity.order.OrderAcceptActivity;

public class OrderAcceptAddressRule extends QuickRule<EditText> {

    public final OrderAcceptActivity activity;

    public OrderAcceptAddressRule(OrderAcceptActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean isValid(EditText editText) {
        final int radioButtonId = activity.resultGroup.getCheckedRadioButtonId();
        if (radioButtonId == R.id.radio1) {
            return true;
        }
        String value = editText.getText().toString();
        if (TextUtils.isEmpty(value)) {
            errorMessage = "线下地址不能为空";
            return false;
        }
        return true;
    }

    /**
     * Saripaar reads this through getMessage after isValid returns false, so it holds the text
     * from the last failed check.
     */
    public String errorMessage;

    @Override
    public String getMessage(Context context) {
        return errorMessage;
    }
}
