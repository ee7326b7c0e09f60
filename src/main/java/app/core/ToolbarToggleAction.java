/*
 * Swaps toolbar-related views on the conference activity according to toolbarHidden. When false
 * and X0 is visible, it shows the toolbar, asks for it to hide after 5000 ms, hides X0, shows Y0,
 * and posts a HideViewTask to hide Y0 after the same 5000 ms. When true and a1 is visible, it
 * shows the toolbar, shows Z0 and hides a1. In either branch, a null view or a source view that is
 * not visible means nothing changes.
 */
package app.core;

import android.view.View;

import com.belrozo.videobox.ConfActivityNormal;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ToolbarToggleAction extends EventAction {
    public final boolean toolbarHidden;

    public ToolbarToggleAction(ConfActivityNormal confActivityNormal, String action, boolean toolbarHidden) {
        super(action);
        this.toolbarHidden = toolbarHidden;
    }

    @Override
    public void run(IUIElement element) {
        ConfActivityNormal activity = (ConfActivityNormal) element;
        boolean hidden = toolbarHidden;
        if(!hidden) {
            View view = activity.X0;
            if(view != null && activity.Y0 != null && view.getVisibility() == View.VISIBLE) {
                activity.showToolbar(true, false);
                activity.hideToolbarDelayed(5000L);
                activity.X0.setVisibility(View.GONE);
                activity.Y0.setVisibility(View.VISIBLE);
                activity.T0.postDelayed(new HideViewTask(activity), 5000L);
            }
        } else if((activity.Z0 != null) && (activity.a1 != null) && (activity.a1.getVisibility() == View.VISIBLE)) {
            activity.showToolbar(true, false);
            activity.Z0.setVisibility(View.VISIBLE);
            activity.a1.setVisibility(View.GONE);
        }
    }

}
