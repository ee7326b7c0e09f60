/*
 * Handles WebView page events for WebViewActivity by writing straight into its fields. Titles go
 * to its title view, and an error-like title sets its initialized flag. JavaScript alerts become
 * native dialogs, and full-screen video swaps the web view for the activity's video container.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.activity.WebViewActivity;

public class ActivityWebChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public ActivityWebChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Empty titles are ignored. A title containing "error" in any letter case sets
        // initialized, which ActivityWebViewClient checks to keep the web view disabled. A title
        // containing "http" is shown blank.
        if (!TextUtils.isEmpty(title)) {
            if (title.toLowerCase().contains("error")) {
                activity.initialized = true;
            } else {
                activity.titleView.setText(title.contains("http") ? "" : title);
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.notice).setMessage(message).setPositiveButton(R.string.ok, null);
        builder.create().show();
        // Confirming right away lets the script continue, and returning true keeps WebView from
        // showing its own alert.
        result.confirm();
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Entering and leaving full screen both call toggleOrientation, so the two callbacks must
        // stay paired.
        WebViewActivity.toggleOrientation(activity);
        activity.webView.setVisibility(View.GONE);
        activity.videoContainer.setVisibility(View.VISIBLE);
        activity.videoContainer.addView(view);
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        WebViewActivity.toggleOrientation(activity);
        activity.webView.setVisibility(View.VISIBLE);
        activity.videoContainer.setVisibility(View.GONE);
        activity.videoContainer.removeAllViews();
        super.onHideCustomView();
    }
}
