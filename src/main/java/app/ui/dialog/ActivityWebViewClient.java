/*
 * Keeps WebViewActivity's web view disabled while a page loads and enables it again when loading
 * ends, unless ActivityWebChromeClient has set initialized because of an error title. Links whose
 * scheme contains "http" stay inside the same view.
 */
package app.ui.dialog;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.agnetty.utils.LogUtil;
import com.alririx.lawyerapp.ui.activity.WebViewActivity;

public class ActivityWebViewClient extends WebViewClient {

    public final WebViewActivity activity;

    public ActivityWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        activity.webView.setEnabled(false);
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!activity.initialized) {
            activity.webView.setEnabled(true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("url    :" + url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme().toLowerCase();
        // Both http and https contain "http" and load in this view; any other scheme returns false
        // and is left to WebView.
        if (scheme.contains("http")) {
            view.loadUrl(url);
            return true;
        }
        return false;
    }
}
