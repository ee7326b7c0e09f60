/*
 * Event action that, when run with the launcher activity as its element, passes that activity to
 * the static LauncherActivity.v0; the activity given to the constructor is not kept.
 */
package app.core;

import com.belrozo.videobox.LauncherActivity;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class LauncherAction extends EventAction {
    public LauncherAction(LauncherActivity launcherActivity, String action) {
        super(action);
    }

    @Override
    public void run(IUIElement element) {
        LauncherActivity launcherActivity = (LauncherActivity) element;

        LauncherActivity.v0(launcherActivity);
    }
}
