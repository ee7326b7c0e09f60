/*
 * A click handler that expands a collapsed section. Each click hides the collapsed layout and
 * shows the expanded layout and the more view.
 */
package app.meeting.contacts;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.view.mm.MMMessageTemplateItemView;

public class ToggleClickListener implements View.OnClickListener {
    public final LinearLayout collapsedLayout;
    public final LinearLayout expandedLayout;
    public final TextView moreView;

    public ToggleClickListener(MMMessageTemplateItemView templateView, LinearLayout collapsedLayout, LinearLayout expandedLayout, TextView moreView) {
        this.collapsedLayout = collapsedLayout;
        this.expandedLayout = expandedLayout;
        this.moreView = moreView;
    }

    @Override
    public void onClick(View view) {
        this.collapsedLayout.setVisibility(View.GONE);
        this.expandedLayout.setVisibility(View.VISIBLE);
        this.moreView.setVisibility(View.VISIBLE);
    }
}
