/*
 * Event action that passes its stored long value to y0 of the ConfActivity it runs against; any
 * other element type makes the cast throw.
 */
package app.core;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfStatusRetryAction extends EventAction {
    public final long value;

    public ConfStatusRetryAction(ConfActivity actNor, String name, long value) {
        super(name);
        this.value = value;
    }

    @Override
    public void run(IUIElement obj) {
        ((ConfActivity) obj).y0(this.value);
    }
}
