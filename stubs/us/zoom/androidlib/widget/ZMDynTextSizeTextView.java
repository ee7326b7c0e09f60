// Stands in for the meeting SDK's title text view (us.zoom.androidlib.widget.ZMDynTextSizeTextView), which no registry serves.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A title TextView; the SDK's version shrinks long titles, here it shows them on one line. */
public class ZMDynTextSizeTextView extends TextView {

    public ZMDynTextSizeTextView(Context context) {
        this(context, null);
    }

    public ZMDynTextSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }
}
