package app.chat.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import app.ui.base.MessageDialog;

/**
 * The SDK's account sign-up page: the e-mail to sign up with, whether a request is in progress
 * (processing) and the sign-up state (status 1: signed up, the activation mail is on its way).
 * The sign-up results arrive as SignupResultAction / SignUpResultAction.
 */
public class SignUpFragment extends MessageDialog {
    public int status;
    public boolean processing;
    public EditText emailEditText;
    public TextView statusText;
    public ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_signup, container, false);
        emailEditText = (EditText) view.findViewById(R.id.edtEmail);
        statusText = (TextView) view.findViewById(R.id.txtStatus);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        refreshView();
        return view;
    }

    /** Shows the progress while a request runs, and the sign-up state. */
    public void refreshView() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(processing ? View.VISIBLE : View.GONE);
        emailEditText.setEnabled(!processing && status == 0);
        statusText.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }
}
