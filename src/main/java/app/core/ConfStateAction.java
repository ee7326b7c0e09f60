/*
 * Queued UI action that calls z1 on the conference activity it runs against; the element must be a
 * ConfActivity, or the cast fails.
 */
package app.core;

import com.belrozo.videobox.ConfActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfStateAction extends EventAction {
    public ConfStateAction(ConfActivity confActivity, String str) {
        super(str);
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        ((ConfActivity) iUIElement).z1();
    }
}
