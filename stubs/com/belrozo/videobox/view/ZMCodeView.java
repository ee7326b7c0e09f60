// Stands in for the meeting SDK's code-snippet view (com.belrozo.videobox.view.ZMCodeView), which no registry serves.
package com.belrozo.videobox.view;

import android.content.Context;
import android.webkit.WebView;

import app.conf.more.CodeViewWebClient;

/** Shows a code snippet of a chat message as a page. */
public class ZMCodeView extends WebView {

    public ZMCodeView(Context context) {
        super(context);
        setWebViewClient(new CodeViewWebClient(this));
    }

    /** Shows the snippet's text as a preformatted page. */
    public void setCode(String code) {
        loadDataWithBaseURL(null, "<pre>" + android.text.TextUtils.htmlEncode(code) + "</pre>", "text/html", "utf-8", null);
    }
}
