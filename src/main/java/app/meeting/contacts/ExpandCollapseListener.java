/*
 * Reveals a content layout and a label while hiding a "more" layout when clicked. Every click sets
 * the same three visibilities, so the listener only expands and never collapses again.
 */
package app.meeting.contacts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.view.mm.MMMessageTemplateItemView;

public class ExpandCollapseListener implements View.OnClickListener {

    public final LinearLayout contentLayout;

    public final LinearLayout moreLayout;

    public final TextView labelView;

    public ExpandCollapseListener(MMMessageTemplateItemView templateItemView, LinearLayout contentLayout, LinearLayout moreLayout, TextView labelView) {

        this.contentLayout = contentLayout;

        this.moreLayout = moreLayout;

        this.labelView = labelView;

    }

    @Override
    public void onClick(View v) {

        // The order of these calls does not matter, since each one only sets a fixed visibility on
        // a separate view.
        contentLayout.setVisibility(View.VISIBLE);

        moreLayout.setVisibility(View.GONE);

        labelView.setVisibility(View.VISIBLE);

    }
}
