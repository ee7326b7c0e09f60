/*
 * Shows the backend's agreement.html in a JavaScript-enabled WebView, under a title bar with a
 * back button. Page loading, chrome events and long presses go to helper classes. Each helper
 * receives this activity, so it can reach titleView, webView and isLoaded.
 */
package com.alririx.lawyerapp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;

import app.ui.dialog.AgreementChromeClient;
import app.ui.dialog.AgreementFinishClickListener;
import app.ui.dialog.AgreementLongClickListener;
import app.ui.dialog.AgreementWebViewClient;

/**
 * The user agreement page from the backend, in a web view; isLoaded is set once the page shows an
 * error title.
 */
public class AgreementActivity extends BaseActivity {

    public TextView titleView;
    public WebView webView;
    public boolean isLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        titleView = findViewById(R.id.base_title);
        titleView.setText(R.string.agreement_title);
        View backView = findViewById(R.id.base_back);
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new AgreementFinishClickListener(this));

        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AgreementWebViewClient(this));
        webView.setWebChromeClient(new AgreementChromeClient(this));
        webView.setOnLongClickListener(new AgreementLongClickListener(this));
        // The address comes from HttpFormFuture's base url, the same source the about screen uses
        // for privacy.html.
        webView.loadUrl(HttpFormFuture.getBaseUrl(this) + "agreement.html");
    }
}
