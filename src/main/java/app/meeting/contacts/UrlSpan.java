/*
 * A clickable span for a link in a template message. Tapping opens the link's url through the host
 * view's context, and the text is drawn in the template link colour.
 */
package app.meeting.contacts;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.view.mm.MMMessageTemplateItemView;

import app.core.v4.LinkInfo;
import us.zoom.androidlib.util.UIUtil;

public class UrlSpan extends ClickableSpan {

    public final MMMessageTemplateItemView view;
    public final LinkInfo link;

    public UrlSpan(MMMessageTemplateItemView view, LinkInfo link) {
        this.view = view;
        this.link = link;
    }

    @Override
    public void onClick(View widget) {
        UIUtil.openURL(view.getContext(), link.url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is read on each draw from the host view's context, so it follows that
        // context's resources.
        ds.setColor(ContextCompat.getColor(view.getContext(), R.color.zm_template_link));
        // Turns off the underline that ClickableSpan's default drawing adds.
        ds.setUnderlineText(false);
    }
}
