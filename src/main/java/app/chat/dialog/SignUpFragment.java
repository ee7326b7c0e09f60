package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUI;

import app.ui.base.MessageDialog;

/**
 * The SDK's account sign-up page: the e-mail to sign up with, whether a request is in progress
 * (processing) and the sign-up state (status 1: signed up, the activation mail is on its way).
 * The sign-up results arrive as SignupResultAction / SignUpResultAction.
 */
public class SignUpFragment extends MessageDialog implements PTUI.IPTUIListener {
    public int status;
    public boolean processing;
    public EditText emailEditText;
    public TextView statusText;
    public ProgressBar progressBar;
    public View signupButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_signup, container, false);
        emailEditText = (EditText) view.findViewById(R.id.edtEmail);
        statusText = (TextView) view.findViewById(R.id.txtStatus);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        signupButton = view.findViewById(R.id.btnSignup);
        // Asks the sign-up service to sign the e-mail up; its answer arrives as a PTUI event.
        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processing = true;
                refreshView();
                PTApp.getInstance().signup(emailEditText.getText().toString());
            }
        });
        refreshView();
        return view;
    }

    /** Listening while the page is away too: an answer that comes meanwhile is shown on return. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PTUI.getInstance().addPTUIListener(this);
    }

    @Override
    public void onDestroy() {
        PTUI.getInstance().removePTUIListener(this);
        super.onDestroy();
    }

    @Override
    public void onPTAppEvent(int event, long result) {
        if (event == PTUI.EVENT_SIGNUP_RESULT) {
            processing = false;
            getEventTaskManager().d(null, new SignupResultAction(this, result), false);
        }
    }

    @Override
    public void onPTAppCustomEvent(int event, long result) {
    }

    @Override
    public void onDataNetworkStatusChanged(boolean isData) {
    }

    /** Shows the progress while a request runs, and the sign-up state. */
    public void refreshView() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(processing ? View.VISIBLE : View.GONE);
        emailEditText.setEnabled(!processing && status == 0);
        signupButton.setEnabled(!processing && status == 0);
        statusText.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }
}
