/*
 * Shows a user-action tip of the stored tipType through ConfLocalHelper on the conference activity
 * it runs with; nothing happens when the element is null, and the constructor's activity argument
 * is not kept.
 */
package app.core;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.util.ConfLocalHelper;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ShowTipAction extends EventAction {
    public final int tipType;

    public ShowTipAction(ConfActivityNormal confActivityNormal, String action, int tipType) {
        super(action);
        this.tipType = tipType;
    }

    @Override
    public void run(IUIElement element) {
        ConfActivity confActivity = (ConfActivity) element;
        if(confActivity != null) {
            ConfLocalHelper.showTipForUserAction(confActivity, tipType);
        }
    }
}
