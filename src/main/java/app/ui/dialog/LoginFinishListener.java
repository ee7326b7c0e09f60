/*
 * Closes LoginActivity when a dialog button is pressed. If agreed is set, it reports RESULT_OK to
 * the caller; otherwise it first opens HomeActivity_.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.alririx.lawyerapp.ui.activity.HomeActivity_;
import com.alririx.lawyerapp.ui.activity.LoginActivity;

public class LoginFinishListener implements DialogInterface.OnClickListener {

    public final LoginActivity activity;

    public LoginFinishListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.agreed) {
            activity.setResult(Activity.RESULT_OK);
        } else {
            int defaultValue = HomeActivity_.DEFAULT_VALUE;
            Intent intent = new Intent(activity, HomeActivity_.class);
            if (activity instanceof Activity) {
                // A negative request code asks for no result, so this acts as a plain start;
                // finish below runs after either branch.
                ActivityCompat.startActivityForResult(activity, intent, -1, null);
            } else {
                activity.startActivity(intent, null);
            }
        }

        activity.finish();
    }
}
