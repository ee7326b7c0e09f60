/*
 * Runs after Saripaar validates the accept form. On success it shows loading and reads the checked
 * result button's tag as the operation type. It then posts ID, Type, Address and Time to the
 * RequireYes endpoint through HttpFormFuture, and OrderAcceptFutureListener handles the reply and
 * dismisses loading. On failure each error is shown inline on its field or as a toast.
 */
package app.mediate.detail;

import android.view.View;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.ui.activity.order.OrderAcceptActivity;

import java.util.List;

import app.meeting.start.DensityUtil;

/**
 * 验证通过以后的监听
 */
public class OrderAcceptValidationListener implements Validator.ValidationListener {

    public final OrderAcceptActivity activity;

    public OrderAcceptValidationListener(OrderAcceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidationSucceeded() {
        //接受订单
        activity.showLoading();

        // Each radio button in resultGroup carries its operation code as a String tag, and that
        // tag becomes the Type parameter.
        int radioButtonId = activity.resultGroup.getCheckedRadioButtonId();
        View radioButton = activity.findViewById(radioButtonId);
        String operation = (String) radioButton.getTag();

        AppRequest.Build builder = new AppRequest.Build("Lawyer/Tj/RequireYes.ashx")
                .addParam("ID", "" + activity.orderInfo.ID)
                .addParam("Type",operation);
        // Address and Time are always sent, even when radio1 hides the address field and
        // OrderAcceptAddressRule skips checking it.
        AppRequest appRequest = builder.addParam("Address", activity.addressInput.getText().toString())
                .addParam("Time", activity.timeInput.getText().toString())
                .create();

        HttpFormFuture.Builder future = new HttpFormFuture.Builder(activity);
        future.setData(appRequest).setListener(new OrderAcceptFutureListener(activity)).execute();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // A focusable EditText gets focus and an inline error, and any other view gets a toast.
        // With several errors, focus ends on the last EditText in the list.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity.getBaseContext());
            if (view instanceof EditText && view.isFocusable()) {
                view.requestFocus();
                ((EditText) view).setError(message);
            } else {
                DensityUtil.showToast(activity.getBaseContext(), message);
            }
        }
    }
}
