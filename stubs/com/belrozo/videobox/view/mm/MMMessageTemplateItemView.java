// Stands in for the meeting SDK's template-message row view (com.belrozo.videobox.view.mm.MMMessageTemplateItemView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alririx.lawyerapp.R;

import app.core.v4.LinkInfo;
import app.meeting.contacts.ExpandCollapseListener;
import app.meeting.contacts.ToggleClickListener;
import app.meeting.contacts.UrlSpan;
import app.meeting.core.message.MessageExtras;
import app.meeting.core.message.MessageItem;

/**
 * The card of a template message (in its row of the chat); its links and "more" toggles use the
 * project's UrlSpan, ExpandCollapseListener and ToggleClickListener.
 */
public class MMMessageTemplateItemView extends LinearLayout {

    /** Lines shown before the fold. */
    public static final int FOLD = 3;

    /** The title, the folded lines, the "more" row and the footer (shown once the fold opens). */
    public TextView title;
    public LinearLayout content;
    public LinearLayout more;
    public TextView footer;

    public MMMessageTemplateItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MMMessageTemplateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows a template: its title, its lines (a line with a link opens it) and its footer. Past
     * FOLD lines the rest is folded: the "more" row or the title opens it, with the footer.
     */
    public void setTemplate(MessageExtras extras) {
        removeAllViews();
        if (extras == null) {
            return;
        }
        title = line(extras.header == null ? null : extras.header.title, null);
        addView(title);
        content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        int count = extras.items == null ? 0 : extras.items.size();
        for (int i = 0; i < count; i++) {
            MessageItem item = extras.items.get(i);
            (i < FOLD ? this : content).addView(line(item.text, item.link));
        }
        addView(content);
        more = new LinearLayout(getContext());
        more.addView(line(getContext().getString(R.string.zm_btn_more), null));
        addView(more);
        footer = line(extras.header == null || extras.header.footer == null ? null : extras.header.footer.text, null);
        addView(footer);
        // Once opened, the fold stays open when the row is drawn again (as each message arriving or sent redraws the chat).
        boolean folded = count > FOLD && !extras.open;
        content.setVisibility(folded ? GONE : VISIBLE);
        more.setVisibility(folded ? VISIBLE : GONE);
        footer.setVisibility(folded ? GONE : VISIBLE);
        if (folded) {
            OnClickListener expand = new ExpandCollapseListener(this, content, more, footer), toggle = new ToggleClickListener(this, more, content, footer);
            more.setOnClickListener(v -> { extras.open = true; expand.onClick(v); });
            title.setOnClickListener(v -> { extras.open = true; toggle.onClick(v); });
        }
    }

    private TextView line(String text, LinkInfo link) {
        TextView view = new TextView(getContext());
        if (link == null || text == null) {
            view.setText(text);
            return view;
        }
        SpannableString linked = new SpannableString(text);
        linked.setSpan(new UrlSpan(this, link), 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(linked);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }
}
