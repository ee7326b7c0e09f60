/*
 * Consumes every long press on its view by returning true, so the default handling does not run.
 */
package app.ui.dialog;

import android.view.View;

import com.alririx.lawyerapp.ui.activity.WebViewActivity;

/**
 * 长按影藏事件
 */
public class WebLongClickListener implements View.OnLongClickListener {

    public WebLongClickListener(WebViewActivity activity) {
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
