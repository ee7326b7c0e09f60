/*
 * Event action that, when run, casts its UI element to ConfActivity and calls its l1 method; any
 * other element type makes the cast throw.
 */
package app.core;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfEndAction extends EventAction {
    public final long value;

    public ConfEndAction(ConfActivity actNor, String name, long value) {
        super(name);
        this.value = value;
    }

    @Override
    public void run(IUIElement obj) {
        String str = ConfActivity.p;
        ((ConfActivity) obj).l1();
    }
}
