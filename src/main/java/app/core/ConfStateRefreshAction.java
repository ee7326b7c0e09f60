/*
 * Brings a conference activity in line with silent mode and with the active user. In silent mode
 * it runs S1, clears BO UI and passes A0 to f3. Otherwise, if U0() is false and the conference is
 * connected, it passes e0 to f3, follows the active sharer or the active video user, and refreshes
 * the toolbar for direct-share clients. It then starts or stops visible video scenes, checks the
 * BO new-attendee dialog and hands the silent flag to e().
 */
package app.core;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.ConfShareLocalHelper;
import com.belrozo.videobox.view.video.AbsVideoScene;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class ConfStateRefreshAction extends EventAction {


    public ConfStateRefreshAction(ConfActivityNormal activityNormal) {
    }


    @Override
    public void run(IUIElement iUIElement) {
        ConfActivityNormal normal = (ConfActivityNormal) iUIElement;
        boolean isInSilentMode = ConfLocalHelper.isInSilentMode();
        if (isInSilentMode) {
            normal.S1();
            if (normal.d1_2 != null)
                normal.d1_2.clearAllBOUI();

            normal.f3(normal.A0);
        } else if (!normal.U0() && ConfMgr.getInstance().isConfConnected()) {
            normal.f3(normal.e0);
            if (ConfShareLocalHelper.isOtherScreenSharing()) {
                long userID = ConfMgr.getInstance().getShareObj().getActiveUserID();
                // A share user id of 0 or less skips both the z2 and A2 calls; z2 runs only when
                // W1 returns false, and A2 runs either way.
                if (userID > 0) {
                    if (!normal.W1(userID))
                        normal.z2(userID);

                    normal.A2(userID);
                }
            } else {
                long activeUserId = 0;
                VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
                // Without a video object the active id stays 0, so no UserUpdateTask is posted.
                if (videoObj != null)
                    activeUserId = videoObj.getActiveUserID();
                if (activeUserId > 0) {
                    UserUpdateTask userUpdateTask = new UserUpdateTask(normal, activeUserId);
                    // The task is posted to j0 rather than run inline, so it runs after this action
                    // returns.
                    normal.j0.post(userUpdateTask);

                }
            }
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            // Checked after both sharing branches, so a direct-share client gets the toolbar and
            // T2() whether or not someone else is sharing.
            if (confContext != null && confContext.isDirectShareClient()) {
                normal.showToolbar(true, false);
                normal.T2();

            }
        }

        if (normal.O != null) {
            boolean z = false;
            // Silent mode is read again here from the conference context instead of reusing
            // isInSilentMode, and a null context counts as not silent.
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if (confContext != null)
                z = confContext.inSilentMode();

            if (z) {
                for (AbsVideoScene scene : normal.O.scenes) {
                    if (scene.isVisible() && scene.isStarted()) {
                        scene.stop();
                    }
                }
            } else {
                // Every visible scene gets start() with no isStarted() check, while the stop
                // branch only stops scenes that are both visible and started.
                for (AbsVideoScene scene : normal.O.scenes) {
                    if (scene.isVisible()) {
                        scene.start();
                    }
                }
            }
        }

        if (normal.d1_2 != null)
            normal.d1_2.boCheckShowNewAttendeeWaitUnassignedDialog();

        // Runs on every path, even when neither branch above applied, with the flag read at the
        // start.
        normal.e(isInSilentMode);
    }

}
