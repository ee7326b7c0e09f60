/*
 * Event action run on a ConfActivityNormal that refreshes the Fecc UI through b1, then either
 * schedules a share-scene refresh or sets the stored session id as the deck's active user.
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.util.ConfShareLocalHelper;

import app.conf.video.scene.VideoSceneBase;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class FeccRefreshAction extends EventAction {
    public final long sessionId;

    public FeccRefreshAction(ConfActivityNormal actNor, String name, long sessionId) {
        super(name);
        this.sessionId = sessionId;
    }

    @Override
    public void run(IUIElement obj) {
        ConfActivityNormal activity = (ConfActivityNormal) obj;
        long sessionId = this.sessionId;
        // When b1 is null the Fecc refresh is skipped, but the rest of run still executes.
        if (activity.b1 != null) {
            activity.b1.refreshFeccUI();
        }
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        // The share path applies only when video is not in manual mode and ConfShareLocalHelper
        // reports another screen sharing.
        if (videoObj != null && !videoObj.isManualMode() && ConfShareLocalHelper.isOtherScreenSharing()) {
            VideoSceneBase videoSceneBase = activity.O;
            // While the sharing scene is shown, let it update itself instead of switching the active user
            if (videoSceneBase != null && videoSceneBase.onSharingScene()) {
                // ShareDismissTask runs on T0 after 1000 ms, and the early return leaves the
                // active user unchanged.
                activity.T0.postDelayed(new ShareDismissTask(activity), 1000);
                return;
            }
        }
        // In every other case the active user is set later on j0 through ConfSessionPostRunnable.
        activity.j0.post(new ConfSessionPostRunnable(activity, sessionId));
    }
}
