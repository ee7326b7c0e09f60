/*
 * Makes a link in text open its URL in the app's web view screen and draws the link without an
 * underline.
 */
package app.glide;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alririx.lawyerapp.MainActivity;
import com.alririx.lawyerapp.ui.activity.WebViewActivity_;

public class UrlClickSpan extends ClickableSpan {

    public final MainActivity activity;
    public final URLSpan urlSpan;

    public UrlClickSpan(MainActivity activity, URLSpan urlSpan) {
        this.activity = activity;
        this.urlSpan = urlSpan;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, WebViewActivity_.class);
        // The link's URL is passed under the key "url".
        intent.putExtra("url", urlSpan.getURL());
        if (activity instanceof Activity) {
            // A negative request code means no result comes back, so this acts as a plain start.
            ActivityCompat.startActivityForResult(activity, intent, -1, null);
        } else {
            activity.startActivity(intent, null);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the link color set by the superclass but drops the underline.
        if (ds != null) {
            ds.setUnderlineText(false);
        }
    }
}
