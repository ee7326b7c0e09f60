/*
 * Binds the login screen's views and behaviour onto LoginActivity and switches the screen between
 * a verification-code layout and a password layout. onCreate makes injector the current notifier
 * and registers this activity. It then copies the "needResult" extra into agreed, runs the parent
 * setup and restores the earlier notifier. The setContentView call that follows notifies injector,
 * which calls onViewChanged. onViewChanged looks up every view, attaches the click, editor and
 * text listeners, creates the validator and fills in the saved user name. Each layout switch goes
 * through setContentView again, so all fields and listeners are rebound to the new views every
 * time.
 */
package com.alririx.lawyerapp.ui.activity;

import app.ui.dialog.LoginValidationListener;
import app.ui.dialog.SendCodeListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.agnetty.utils.PrefUtil;
import com.mobsandgeeks.saripaar.Validator;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.ui.validation.PhoneValidator;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Delivers each content change to onViewChanged. Every setContentView overload below notifies
     * it after the parent call, when the new views can be found.
     */
    public final OnViewChangedNotifier injector = new OnViewChangedNotifier();

    public LoginActivity_() {
        new HashMap<>();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier that was current is kept, so it can be put back once the parent onCreate
        // has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate, so agreed is already set when the parent's onCreate runs.
        loadNeedResult();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored. The override still notifies injector directly,
        // which triggers onViewChanged for this layout.
        setContentView(R.layout.activity_login);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injector.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is read again, so agreed follows that intent's "needResult" extra.
        loadNeedResult();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of another type fails only where the result is
        // assigned.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews finder) {
        // Views absent from the current layout come back as null, which is why most listeners
        // below are attached only when their view exists.
        titleView = finder.internalFindViewById(R.id.base_title);
        phoneInput = finder.internalFindViewById(R.id.inputPhone);
        codeInput = finder.internalFindViewById(R.id.inputPassword);
        pwdHint = finder.internalFindViewById(R.id.button2);
        submitButton = finder.internalFindViewById(R.id.submitBtn);
        View changePassword = finder.internalFindViewById(R.id.changePassword);
        View changePhone = finder.internalFindViewById(R.id.changePhone);
        if (pwdHint!= null) {
            pwdHint.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    String phone = phoneInput.getText().toString();
                    // An invalid number stops the request from being sent and shows an error on
                    // the phone field instead.
                    if (!PhoneValidator.getInstance().isValid(phone)) {
                        phoneInput.requestFocus();
                        phoneInput.setError("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                    } else {
                        // requests a verification code for the entered phone number
                        AppRequest request = new AppRequest.Build("Pub/MobileServices.ashx").addParam("Phone", phone)
                                .addParam("Type", "0").create();
                        // The request runs through HttpFormFuture, and SendCodeListener receives
                        // its outcome.
                        new HttpFormFuture.Builder(LoginActivity_.this).setData(request)
                                .setListener(new SendCodeListener(LoginActivity_.this)).execute();
                    }
                }

            }
            );
        }
        if (submitButton!= null) {
            submitButton.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    // Password mode logs in directly. Code mode runs the validator, whose result
                    // goes to the LoginValidationListener set below.
                    if (isPasswordLogin()) {
                        login();
                    } else {
                        validator.validate();
                    }
                }

            }
            );
        }
        if (changePassword!= null) {
            changePassword.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    // Swapping layouts re-enters onViewChanged through the setContentView
                    // override, so afterwards the fields point at the password layout's views.
                    LoginActivity_.this.setContentView(R.layout.activity_login_by_password);
                }

            }
            );
        }
        if (changePhone!= null) {
            changePhone.setOnClickListener(new android.view.View.OnClickListener() {


                @Override
                public void onClick(android.view.View view) {
                    LoginActivity_.this.setContentView(R.layout.activity_login);
                }

            }
            );
        }
        if (codeInput!= null) {
            codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {


                @Override
                public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                    // && binds tighter than ||, so IME_ACTION_DONE validates on its own, while
                    // IME_NULL validates only with a non-null key event in ACTION_UP. An IME_NULL
                    // key-down event therefore does nothing.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL
                            && keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        validator.validate();
                    }
                    // Returning true consumes every editor action, including those that did not
                    // trigger validation.
                    return true;
                }

            }
            );
        }
        {
            TextView view = finder.internalFindViewById(R.id.inputPhone);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable arg0) {
                        if (isPasswordLogin()) {
                            // In password mode any non-empty phone and password enable submit, for
                            // example 3 and 1 characters.
                            submitButton.setEnabled(phoneInput.getText().length() > 0 && codeInput.getText().length() > 0);
                        } else {
                            // sending a code needs an 11-digit phone number, submitting also a 6-digit code
                            if (arg0.length() != 11) {
                                // For example, a 10-character phone disables both buttons whatever
                                // the code field holds. At 11 characters the send button is
                                // enabled, and submit depends on whether the code has exactly 6
                                // characters.
                                pwdHint.setEnabled(false);
                                submitButton.setEnabled(false);
                                return;
                            }
                            pwdHint.setEnabled(true);
                            submitButton.setEnabled(codeInput.getText().length() == 6);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                }
                );
            }
        }
        {
            TextView view = finder.internalFindViewById(R.id.inputPassword);
            if (view!= null) {
                view.addTextChangedListener(new TextWatcher() {


                    @Override
                    public void afterTextChanged(Editable arg0) {
                        if (isPasswordLogin()) {
                            submitButton.setEnabled(phoneInput.getText().length() > 0 && codeInput.getText().length() > 0);
                        } else {
                            // Unlike the phone watcher, this one leaves pwdHint as it is and only
                            // recomputes submit. For example, 11 and 5 characters keep submit
                            // disabled.
                            submitButton.setEnabled(phoneInput.getText().length() == 11 && codeInput.getText().length() == 6);
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                }
                );
            }
        }
        titleView.setText("\u767b\u5f55");
        (validator = new Validator(this)).setValidationMode(Validator.Mode.IMMEDIATE);
        validator.setValidationListener(new LoginValidationListener(this));
        // prefill the last used user name
        if (PrefUtil.getBoolean(this, "remember_username_key", true)) {
            String username = PrefUtil.getString(this, "username_key", "");
            phoneInput.setText(username);
            phoneInput.requestFocus();
        }
    }

    public final void loadNeedResult() {
        // Only a present key overwrites agreed. Without extras, or without that key, agreed keeps
        // its current value.
        final Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("needResult")) {
                agreed = ((boolean) extras_.getBoolean("needResult"));
            }
        }
    }

}
