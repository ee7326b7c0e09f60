/*
 * Queued UI action that casts the element it runs against to a normal conference activity and
 * calls j2; value is fixed at construction.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class RefreshNormalConfAction extends EventAction {
    public final long value;

    public RefreshNormalConfAction(ConfActivityNormal confActivityNormal, String str, long value) {
        super(str);
        this.value = value;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        ((ConfActivityNormal) iUIElement).j2();
    }
}
