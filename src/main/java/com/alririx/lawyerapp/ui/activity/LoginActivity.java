package com.alririx.lawyerapp.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.android.agnetty.future.local.LocalFuture;
import com.android.agnetty.utils.PrefUtil;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.User;
import com.alririx.lawyerapp.pojo.event.LoginEvent;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.validation.Phone;

import app.meeting.start.DensityUtil;
import app.ui.dialog.CountdownListener;
import app.ui.dialog.LoginFinishListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Login by SMS code (activity_login) or by password (activity_login_by_password); the views and
 * listeners are bound by LoginActivity_.
 */
public class LoginActivity extends BaseActivity {

    public TextView titleView;
    @NotEmpty(message = "请输入手机号")
    @Phone(message = "请输入正确的手机号")
    @Order(1)
    public EditText phoneInput;
    // Bound to the SMS code and to the password alike: no rule on its length (the code layout's
    // submit button waits for 6 digits), and a message that names neither.
    @NotEmpty(message = "不能为空")
    @Order(2)
    public EditText codeInput;
    public TextView pwdHint;
    public View submitButton;
    public Validator validator;
    /** Set from the extra "needResult": the caller waits for a result instead of the home screen. */
    public boolean agreed;
    /** The notice that the login succeeded, while it is shown. */
    public AlertDialog loggedInDialog;

    /** Only the password layout has the link back to the SMS-code layout. */
    public boolean isPasswordLogin() {
        return findViewById(R.id.changePhone) != null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("passwordLogin", isPasswordLogin());
        outState.putBoolean("loggedIn", loggedInDialog != null && loggedInDialog.isShowing());
        // The SMS code's countdown still running: the count last shown (the tag holds the next one).
        if (pwdHint != null && pwdHint.getTag() instanceof Integer && (Integer) pwdHint.getTag() < 60) {
            outState.putInt("codeCount", Math.max(0, (Integer) pwdHint.getTag() - 1));
        }
    }

    /** A screen turned in password mode comes back in it, its fields restored into the password layout. */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.getBoolean("passwordLogin")) {
            setContentView(R.layout.activity_login_by_password);
        }
        super.onRestoreInstanceState(savedInstanceState);
        // Turned while the login's success was told: it is told again, its OK still goes on.
        if (savedInstanceState.getBoolean("loggedIn")) {
            showLoggedIn();
        }
        // Turned while the SMS code counted down: the countdown goes on from where it was.
        if (pwdHint != null && savedInstanceState.containsKey("codeCount")) {
            int count = savedInstanceState.getInt("codeCount");
            pwdHint.setEnabled(false);
            pwdHint.setTag(count);
            LocalFuture future = new LocalFuture.Builder(this).setSchedule(0, 1000, 61 - count).create();
            future.setListener(new CountdownListener(this, future));
            future.execute();
        }
    }

    public void showLoggedIn() {
        loggedInDialog = new AlertDialog.Builder(this).setTitle(R.string.notice).setMessage(R.string.login_success)
                .setCancelable(false).setPositiveButton(R.string.ok, new LoginFinishListener(this)).show();
    }

    public void login() {
        final String phone = phoneInput.getText().toString().trim();
        AppRequest request = new AppRequest.Build("Pub/Login.ashx").addParam("Phone", phone)
                .addParam(isPasswordLogin() ? "Password" : "Code", codeInput.getText().toString()).create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onStart(AgnettyResult result) {
                showLoading();
            }

            @Override
            public void onComplete(AgnettyResult result) {
                dismissLoading();
                AppResponse response = (AppResponse) result.getAttach();
                if (response.Status != 0) {
                    DensityUtil.showMessage(LoginActivity.this, response.Message);
                    return;
                }
                AppGlobal.mUser = response.getFirstObject(User.class);
                PrefUtil.putString(LoginActivity.this, "current_user_info_key2.0", response.Results);
                PrefUtil.putString(LoginActivity.this, "username_key", phone);
                EventBus.getDefault().post(new LoginEvent());
                showLoggedIn();
            }

            @Override
            public void onException(AgnettyResult result) {
                dismissLoading();
                DensityUtil.showMessageRes(LoginActivity.this, R.string.network_exception_message);
            }
        }).execute();
    }
}
