/*
 * Handles page titles and JavaScript alerts for the agreement web view. Error titles raise the
 * activity's isLoaded flag, which AgreementWebViewClient reads to keep the view disabled.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.ui.activity.AgreementActivity;

public class AgreementChromeClient extends WebChromeClient {

    public final AgreementActivity activity;

    public AgreementChromeClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            // The check ignores case, so a title like "404 Error" sets isLoaded and leaves
            // titleView as it was.
            if (title.toLowerCase().contains("error")) {
                activity.isLoaded = true;
            } else {
                activity.titleView.setText(title);
            }
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.notice).setMessage(message).setPositiveButton(R.string.ok, null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Confirming at once lets the script continue without waiting for the dialog, and
        // returning true stops the WebView showing its own alert.
        result.confirm();
        return true;
    }
}
