// Stands in for the meeting SDK's edit field (us.zoom.androidlib.widget.ZMEditText), which no registry serves.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.conf.more.SpanTouchMovement;

/** An edit field whose chips (replacement spans) put the caret after them when tapped. */
public class ZMEditText extends EditText {

    public ZMEditText(Context context) {
        this(context, null);
    }

    public ZMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(SpanTouchMovement.getInstance());
    }
}
