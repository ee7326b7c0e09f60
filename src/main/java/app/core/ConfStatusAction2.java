/*
 * Event action that forwards its stored long value to y0 of the ConfActivity it is run against;
 * the UI element must be a ConfActivity.
 */
package app.core;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfStatusAction2 extends EventAction {
    public final long value;

    public ConfStatusAction2(ConfActivity actNor, String name, long value) {
        super(name);
        this.value = value;
    }

    @Override
    public void run(IUIElement obj) {
        ((ConfActivity) obj).y0(this.value);
    }
}
