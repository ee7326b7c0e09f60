// Stands in for the meeting SDK's template-message row view (com.belrozo.videobox.view.mm.MMMessageTemplateItemView), which no registry serves.
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row that shows one item of a template (card) message; its links and "more" toggles use the
 * project's UrlSpan, ExpandCollapseListener and ToggleClickListener.
 */
public class MMMessageTemplateItemView extends LinearLayout {

    public MMMessageTemplateItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MMMessageTemplateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
