/*
 * Follows a request for a login verification code and drives LoginActivity's pwdHint button. The
 * button is disabled while the request runs, counts down on success, and is enabled again on
 * failure or error. On success it starts a scheduled local task whose CountdownListener reads and
 * advances the Integer tag set here.
 */
package app.ui.dialog;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.LoginActivity;

import app.meeting.start.DensityUtil;

public class SendCodeListener extends AgnettyFutureListener {

    public final LoginActivity loginActivity;

    @Override
    public void onStart(AgnettyResult result) {
        loginActivity.pwdHint.setEnabled(false);
    }

    public SendCodeListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onComplete(AgnettyResult result) {
        AppResponse appResponse = (AppResponse) result.getAttach();
        // The user went on to the password login while the code was asked for: no code button is left to count on.
        if (loginActivity.pwdHint == null) {
            return;
        }
        if (appResponse.Status == 0) {
            loginActivity.pwdHint.setEnabled(false);

            LoginActivity loginActivity = this.loginActivity;
            loginActivity.pwdHint.setEnabled(false);
            // Tag 0 starts the counter: CountdownListener shows "60s" for it and restores the
            // button at 60, and the 60 + 1 below matches those 61 values from 0 to 60.
            loginActivity.pwdHint.setTag(0);

            LocalFuture localFuture = new LocalFuture.Builder(loginActivity)
                .setSchedule(0, 1000, 60 + 1).create();
            localFuture.setListener(new CountdownListener(loginActivity, localFuture));
            localFuture.execute();

        } else {
            // A nonzero Status shows the server's message and re-enables the button so the user
            // can ask again.
            DensityUtil.showMessage(loginActivity, appResponse.Message);
            loginActivity.pwdHint.setEnabled(true);
        }
    }

    @Override
    public void onException(AgnettyResult result) {
        if (loginActivity.pwdHint != null) {
            loginActivity.pwdHint.setEnabled(true);
        }
    }

}
