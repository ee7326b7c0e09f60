/*
 * A WebViewClient for a ZMCodeView whose onPageFinished callback defers entirely to the base
 * WebViewClient behavior.
 */
package app.conf.more;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belrozo.videobox.view.ZMCodeView;

public class CodeViewWebClient extends WebViewClient {

    public CodeViewWebClient(ZMCodeView zmCodeView) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
