/*
 * A full-screen web page fragment, opened through SimpleActivity.x0 with arguments holding "url"
 * and "title". onCreateView inflates the layout, reads both arguments, sets the title and
 * configures the WebView and its progress bar. onResume loads the url, so the page loads again on
 * each resume. The back button and dismiss both call finishFragment(true).
 */
package app.chat.dialog;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.SimpleActivity;

import us.zoom.androidlib.widget.ZMDynTextSizeTextView;

import app.ui.base.MessageDialog;

public class WebViewFragment extends MessageDialog implements View.OnClickListener {
    public WebView webView;
    public Button backButton;
    public ZMDynTextSizeTextView titleView;
    public ProgressBar progressBar;

    // 对应的url
    public String url;
    public String title;

    public static void showPage(Fragment parentFragment, Bundle args) {
        if (parentFragment == null) {
            // A null parent opens nothing.
            return;
        }
        SimpleActivity.x0(parentFragment, WebViewFragment.class.getName(), args, 0, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnBack) {
            // Only the back button is handled here.
            finishFragment(true);
        }
    }

    @Override
    public void dismiss() {
        finishFragment(true);
    }

    /**
     * 创建webview的fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.zm_webview, null);
        webView = (WebView) view.findViewById(R.id.webviewPage);
        titleView = (ZMDynTextSizeTextView) view.findViewById(R.id.txtTitle);
        backButton = (Button) view.findViewById(R.id.btnBack);
        progressBar = (ProgressBar) view.findViewById(R.id.webLoadingProgress);
        // 获取参数
        Bundle args = getArguments();
        // Arguments must be set; the url is kept for onResume to load.
        url = args.getString("url");
        title = args.getString("title");
        titleView.setText(title);
        backButton.setOnClickListener(this);
        // Hidden until a page starts loading.
        progressBar.setVisibility(View.GONE);
        // Settings are skipped in a layout-editor preview; at runtime JavaScript and
        // content-provider access are off, while zoom and automatic image loading are on.
        if (!view.isInEditMode()) {
            webView.getSettings().setAllowContentAccess(false);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Each page start shows the bar again from 0, and onPageFinished above hides it.
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only values strictly between 0 and 100 are shown; 0 or 100 resets the bar to 0,
                // so a final 100 displays as 0.
                progressBar.setProgress((newProgress < 100 && newProgress > 0) ? newProgress : 0);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 进入时加载网页
        if (webView != null && !TextUtils.isEmpty(url)) {

            webView.loadUrl(url);
        }
    }
}
