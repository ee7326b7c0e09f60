/*
 * Event action that schedules a ShowConfToolbarTask for the activity it is run with, 500 ms later,
 * on the static handler ConfActivityNormal.c0 rather than running it at once.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfRefreshAction2 extends EventAction {


    public ConfRefreshAction2(ConfActivityNormal activityNormal) {
    }

    @Override
    public void run(IUIElement iUIElement) {
        ConfActivityNormal normal = (ConfActivityNormal) iUIElement;
        ConfActivityNormal.c0.postDelayed(new ShowConfToolbarTask(normal), 500L);
    }
}
