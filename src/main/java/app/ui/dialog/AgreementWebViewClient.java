/*
 * Keeps the agreement web view disabled while a page loads and opens http and https links in the
 * same view.
 */
package app.ui.dialog;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.agnetty.utils.LogUtil;
import com.alririx.lawyerapp.ui.activity.AgreementActivity;

public class AgreementWebViewClient extends WebViewClient {

    public final AgreementActivity activity;

    public AgreementWebViewClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.webView.setEnabled(false);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A page whose title AgreementChromeClient found to contain "error" has isLoaded set, so
        // the view stays disabled after loading.
        if (!activity.isLoaded) {
            activity.webView.setEnabled(true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("url    :" + url);
        String scheme = Uri.parse(url).getScheme().toLowerCase();
        // A contains check matches both http and https; other schemes return false and are left to
        // the WebView.
        if (scheme.contains("http")) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
