/*
 * Relays the camera cell's click to the picker adapter's clickListener. The listener is read at
 * each click, so later assignments apply; a null listener drops the click.
 */
package app.picker;

import android.view.View;

public class ClickForwarder implements View.OnClickListener {

    public final PhotoPickerAdapter picker;

    public ClickForwarder(PhotoPickerAdapter picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        View.OnClickListener listener = picker.clickListener;
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
