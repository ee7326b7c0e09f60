/*
 * Finishes the WebViewActivity it was given whenever its view is clicked, which closes the web
 * page screen.
 */
package app.ui.dialog;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.WebViewActivity;

/**
 * web 关闭
 */
public class WebViewCloseListener implements View.OnClickListener {

    public final WebViewActivity activity;

    public WebViewCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
