/*
 * Queued UI action that calls I2 on a normal conference activity, unless the user with the stored
 * id exists and reports feedback value 1.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class FeedbackPromptAction extends EventAction {

    public final long userId;

    public FeedbackPromptAction(ConfActivityNormal confActivityNormal, String str, long userId) {
        super(str);
        this.userId = userId;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        ConfActivityNormal activity = (ConfActivityNormal) iUIElement;
        CmmUser user = ConfMgr.getInstance().getUserById(this.userId);
        // A missing user also triggers I2, so only a found user whose feedback is 1 skips it.
        if (user == null || user.getFeedback() != 1) {
            activity.I2();
        }
    }
}
