/*
 * Runs after Saripaar validates the reject form. On success it shows loading and posts the order
 * ID, with the content text as Make, to the RequireNo endpoint through HttpFormFuture.
 * OrderRejectFutureListener then handles the reply and dismisses loading. On failure each error is
 * shown inline on a focusable EditText, or as a toast for any other view.
 */
package app.mediate.detail;

import android.view.View;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.ui.activity.order.OrderRejectActivity;

import java.util.List;

import app.meeting.start.DensityUtil;

/**
 * 验证通过以后的监听
 */
public class OrderRejectValidationListener implements Validator.ValidationListener {

    public final OrderRejectActivity activity;

    public OrderRejectValidationListener(OrderRejectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidationSucceeded() {
        activity.showLoading();
        // The ID is concatenated onto an empty string so it is sent as a text form value.
        AppRequest appRequest = new AppRequest.Build("Lawyer/Tj/RequireNo.ashx")
                .addParam("ID", "" + activity.orderId)
                .addParam("Make", activity.contentEdit.getText().toString())
                .create();

        HttpFormFuture.Builder builder = new HttpFormFuture.Builder(activity);
        builder.setData(appRequest).setListener(new OrderRejectFutureListener(activity)).execute();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // With several errors, each EditText requests focus in turn, so focus ends on the last one
        // in the list.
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
