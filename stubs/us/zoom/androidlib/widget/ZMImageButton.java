// Stands in for the meeting SDK's image button (us.zoom.androidlib.widget.ZMImageButton), which no registry serves.
package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import app.ui.dialog2.DebouncedClickListener;

/**
 * An image button that ignores repeated taps: the listener set on it (a) is called through a
 * DebouncedClickListener.
 */
public class ZMImageButton extends ImageButton {

    public OnClickListener a;

    public ZMImageButton(Context context) {
        super(context);
    }

    public ZMImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.a = listener;
        super.setOnClickListener(listener == null ? null : new DebouncedClickListener(this));
    }
}
