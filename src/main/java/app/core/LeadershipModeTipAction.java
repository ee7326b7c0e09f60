/*
 * Shows a three-second tip on a ConfActivityNormal when leadership mode changes. If the video
 * object reports the mode on, the tip text includes the screen name of the active video user;
 * otherwise a mode-stopped tip is shown. Nothing is shown if ConfMgr has no video object.
 */
package app.core;

import app.conf.more.TipMessageHelper;

import android.os.Handler;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.VideoSessionMgr;

import java.util.Objects;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class LeadershipModeTipAction extends EventAction {
    public LeadershipModeTipAction(ConfActivityNormal confActivityNormal, String name) {
        super(name);
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) element;
        Handler handler = ConfActivityNormal.c0;
        Objects.requireNonNull(confActivityNormal);
        VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
        if (videoObj != null) {
            if (videoObj.isLeadShipMode()) {
                // The video object is fetched again here, so a null result at this point also
                // skips the tip.
                VideoSessionMgr activeVideoObj = ConfMgr.getInstance().getVideoObj();
                if (activeVideoObj != null) {
                    long activeUserID = activeVideoObj.getActiveUserID();
                    CmmUser userById = ConfMgr.getInstance().getUserById(activeUserID);
                    // If the active user id matches no known user, no started tip is shown; the
                    // stopped tip needs no user lookup.
                    if (userById != null) {
                        TipMessageHelper.showTip(confActivityNormal.getSupportFragmentManager(), TipMessageType.TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED.name(), null, confActivityNormal.getString(R.string.zm_msg_muted_for_leadership_mode_started, userById.getScreenName()), 3000L);
                    }
                }
            } else {
                TipMessageHelper.showTip(confActivityNormal.getSupportFragmentManager(), TipMessageType.TIP_UNMUTED_FOR_LEADERSHIP_MODE_STOPPED.name(), null, confActivityNormal.getString(R.string.zm_msg_unmuted_for_leadership_mode_stopped), 3000L);
            }
        }
    }
}
