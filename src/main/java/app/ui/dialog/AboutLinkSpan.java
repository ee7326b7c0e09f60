/*
 * Makes a link in About text open the app's WebViewActivity_ instead of the URLSpan's own
 * handling, passing the link's address as the "url" extra.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.alririx.lawyerapp.ui.activity.AboutActivity;
import com.alririx.lawyerapp.ui.activity.WebViewActivity_;

public class AboutLinkSpan extends ClickableSpan {

    public final AboutActivity activity;
    public final URLSpan span;

    public AboutLinkSpan(AboutActivity activity, URLSpan span) {
        this.activity = activity;
        this.span = span;
    }

    @Override
    public void onClick(@NonNull View widget) {
        Intent intent = new Intent(activity, WebViewActivity_.class);
        intent.putExtra("url", span.getURL());
        if (activity instanceof Activity) {
            // A request code of -1 means no result is delivered back, so this acts as a plain
            // start of the web view screen.
            ActivityCompat.startActivityForResult(activity, intent, -1, null);
        } else {
            activity.startActivity(intent, null);
        }
    }
}
