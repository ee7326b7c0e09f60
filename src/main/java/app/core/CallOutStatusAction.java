/*
 * Event action that, when run against a ConfActivity, passes the status value captured at
 * construction to ConfLocalHelper.handleCallOutStatusChanged.
 */
package app.core;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.util.ConfLocalHelper;

import java.util.Objects;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class CallOutStatusAction extends EventAction {

    public final long status;

    public CallOutStatusAction(ConfActivity confActivity, String str, long j) {
        super(str);
        this.status = j;
    }

    @Override
    public void run(IUIElement iUIElement) {
        ConfActivity confActivity = (ConfActivity) iUIElement;
        long j = this.status;
        String str = ConfActivity.p;
        // requireNonNull throws a NullPointerException on a null element before the helper is
        // reached.
        Objects.requireNonNull(confActivity);
        ConfLocalHelper.handleCallOutStatusChanged(confActivity, j);
    }
}
