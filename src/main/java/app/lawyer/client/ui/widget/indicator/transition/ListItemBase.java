package app.lawyer.client.ui.widget.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.lawyer.client.ui.widget.indicator.style.ColorTextStyle;
import app.meeting.start.DensityUtil;

/**
 * Styles a tab's text for its state: colour from textStyle, size in sp (selectedSize or
 * normalSize), and spacing dp of padding on either side.
 */
public class ListItemBase {

    public ColorTextStyle textStyle;
    public float selectedSize;
    public float normalSize;
    public float spacing;

    /** The tab view itself when it is a TextView, else its android.R.id.text1 child. */
    public TextView getTextView(View tabView, int position) {
        return tabView instanceof TextView ? (TextView) tabView : (TextView) tabView.findViewById(android.R.id.text1);
    }

    public void onTabState(View tabView, int position, boolean selected) {
        TextView textView = getTextView(tabView, position);
        if (textView == null) {
            return;
        }
        if (textStyle != null) {
            textView.setTextColor(textStyle.getColor(selected));
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedSize : normalSize);
        int padding = DensityUtil.dpToPx(spacing);
        textView.setPadding(padding, textView.getPaddingTop(), padding, textView.getPaddingBottom());
    }
}
