/*
 * Receives the form validator's result for the login screen: success calls the activity's login,
 * and failure reports each error either on its own field or through DensityUtil.showMessage.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.alririx.lawyerapp.ui.activity.LoginActivity;

import app.meeting.start.DensityUtil;

import java.util.Iterator;
import java.util.List;

public class LoginValidationListener implements Validator.ValidationListener {

    public final LoginActivity activity;

    public LoginValidationListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValidationSucceeded() {
        activity.login();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        Iterator iterator = errors.iterator();

        while (iterator.hasNext()) {
            ValidationError error = (ValidationError) iterator.next();
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity.getBaseContext());
            // Focusable text fields get the error inline; each such field takes focus in turn, so
            // with two failing fields the later one in the list ends up focused.
            if (view instanceof EditText && view.isFocusable()) {
                view.requestFocus();
                ((EditText) view).setError(message);
            } else {
                DensityUtil.showMessage(activity.getBaseContext(), message);
            }
        }
    }
}
