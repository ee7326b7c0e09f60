/*
 * Runs the about screen's behaviour; a subclass binds its views. An update check posts
 * RequestCheckVersion on the EventBus and waits for a NewVersionEvent, and a newer version is
 * offered in a dialog. The phone row places a call once permission is granted, and html links are
 * turned into in-app link spans. checkingVersion ties a reply to this screen's own request, and a
 * saved flag makes a rebuilt screen repeat a check or offer left unanswered. Bus registration
 * lasts from onCreate to onDestroy.
 */
package com.alririx.lawyerapp.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.event.NewVersionEvent;
import com.alririx.lawyerapp.pojo.event.RequestCheckVersion;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.meeting.start.DensityUtil;
import app.ui.dialog.AboutCancelClickListener;
import app.ui.dialog.AboutLinkSpan;
import app.ui.dialog.AboutUpdateClickListener;
import runtime.permission.helper.PermissionCallback;
import runtime.permission.helper.PermissionHelper;

/**
 * About: version, update check, service phone, agreement and privacy links.
 */
public class AboutActivity extends BaseActivity {

    public View rootView;
    public TextView phoneView;
    /** Set while this screen waits for the answer to its own version check. */
    public boolean checkingVersion;
    /** The offer of a newer version, while this screen shows it. */
    public AlertDialog updateDialog;

    /** The answer to the call permission asked by the phone row. */
    public final PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onGranted() {
            // Dials the text of phoneView exactly as shown. ACTION_CALL places the call directly
            // rather than opening the dialer.
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneView.getText())));
        }

        @Override
        public void onDenied() {
            DensityUtil.showMessageRes(AboutActivity.this, R.string.about_call_denied);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the subclass binds the update row, so no check can be posted while
        // nothing listens for its reply.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void checkVersion() {
        // The flag is set before posting, so a reply posted before post() returns is still taken
        // as this screen's.
        checkingVersion = true;
        showLoading();
        EventBus.getDefault().post(new RequestCheckVersion());
    }

    /** Lets the html links of the text open in the in-app browser. */
    public void showLinks(TextView textView, String html) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html));
        // Each URLSpan is replaced by an AboutLinkSpan over the same range with the same flags.
        // The original is removed so that a tap runs only the replacement.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new AboutLinkSpan(this, span), text.getSpanStart(span), text.getSpanEnd(span), text.getSpanFlags(span));
            text.removeSpan(span);
        }
        textView.setText(text);
        // Without LinkMovementMethod the links would be drawn, but taps would not reach their
        // spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public String privacyHtml() {
        // The privacy page's address is built from HttpFormFuture's base url, as the agreement
        // page's is, so both follow the same server.
        return getString(R.string.about_privacy, HttpFormFuture.getBaseUrl(this) + "privacy.html");
    }

    @Subscribe
    public void onEvent(NewVersionEvent event) {
        // Replies to checks started elsewhere, such as the home screen's start-up check, are
        // ignored here. Only the first reply after checkVersion clears the flag and is handled.
        if (!checkingVersion) {
            return;
        }
        checkingVersion = false;
        dismissLoading();
        // Status 1 with version info means a newer version exists. Any other reply, including one
        // with a null versionInfo, only shows event.msg.
        if (event.status == 1 && event.versionInfo != null) {
            updateDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.update_title, event.versionInfo.Number))
                    .setMessage(event.versionInfo.Mark)
                    .setPositiveButton(R.string.update_download, new AboutUpdateClickListener(this, event.versionInfo))
                    .setNegativeButton(R.string.cancel, new AboutCancelClickListener(this)).show();
        } else {
            DensityUtil.showMessage(this, event.msg);
        }
    }

    /** A screen rebuilt after turning the phone asks again while the check or its offer was unanswered. */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // True while a check is pending or its offer dialog is still up. The rebuilt screen starts
        // the check over instead of keeping the old dialog.
        outState.putBoolean("askVersion", checkingVersion || updateDialog != null && updateDialog.isShowing());
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.getBoolean("askVersion")) {
            // Restore runs after onCreate, so the views are bound and the bus registration is in
            // place before the check is repeated.
            checkVersion();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
