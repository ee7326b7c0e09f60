/*
 * Gives the app's screens one shared loading dialog that the user cannot cancel. showLoading
 * creates it on first use and shows it, and dismissLoading hides it when it is up.
 */
package com.alririx.lawyerapp.ui.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import com.alririx.lawyerapp.R;

/**
 * Base of the app's screens: a modal loading dialog while a request runs.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.wait_loading));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Calling dismissLoading before any showLoading, or a second time, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
