/*
 * An event action that forwards the state flag given at construction to O0 on the ConfActivity it
 * runs on.
 */
package app.core;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfOptionAction extends EventAction {
    public final boolean state;
    public final boolean extraState;

    public ConfOptionAction(ConfActivity confActivity, String name, boolean state, boolean extraState) {
        super(name);
        this.state = state;
        this.extraState = extraState;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        // Passing any element other than a ConfActivity makes this cast throw ClassCastException;
        // only state is read from the stored fields.
        ConfActivity confActivity = (ConfActivity) element;
        boolean state = this.state;
        String tag = ConfActivity.p;
        confActivity.O0(state);
    }
}
