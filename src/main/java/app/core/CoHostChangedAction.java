/*
 * Reacts to a co-host change for one user on a ConfActivityNormal, and does so only while the
 * conference is connected. It shows a three-second tip saying either that the current user or
 * another named user is now co-host, and closes tips that no longer apply. It then passes the
 * host-or-co-host role to k0 and notifies the screen and the live-stream component. The host and
 * co-host flags are read once from the current user and reused for both the tip choice and the
 * role update.
 */
package app.core;

import app.conf.more.MoreOptionsTip;
import app.conf.more.RaiseHandTipFragment;
import app.conf.more.TipMessageHelper;

import android.os.Handler;

import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.meeting.confhelper.LiveStreamComponent;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class CoHostChangedAction extends EventAction {
    /**
     * Node id of the user whose co-host status changed; it is compared against the current user's
     * node id to pick the tip text.
     */
    public final long coHostUserId;

    public CoHostChangedAction(ConfActivityNormal confActivityNormal, String name, long coHostUserId) {
        super(name);
        this.coHostUserId = coHostUserId;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) element;
        long coHostUserId = this.coHostUserId;
        Handler handler = ConfActivityNormal.c0;
        FragmentManager supportFragmentManager = confActivityNormal.getSupportFragmentManager();
        // Nothing happens when there is no fragment manager or the conference is not connected, so
        // no tip or role update reaches a disconnected screen.
        if (supportFragmentManager != null && ConfMgr.getInstance().isConfConnected()) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            // A null current user counts as neither host nor co-host, which also guards the
            // getNodeId call below, because isCoHost must be true to reach it.
            boolean isHost = myself == null ? false : myself.isHost();
            boolean isCoHost = myself == null ? false : myself.isCoHost();
            // When this user is made co-host the tip reuses the host tip type with co-host text,
            // and X1 is called with 0.
            if (isCoHost && myself.getNodeId() == coHostUserId) {
                TipMessageHelper.showTip(confActivityNormal.getSupportFragmentManager(), TipMessageType.TIP_YOU_ARE_HOST.name(), null, confActivityNormal.getString(R.string.zm_msg_meeting_you_are_cohost), 3000L);
                confActivityNormal.X1(0L);
                if (MoreOptionsTip.isShown(supportFragmentManager)) {
                    MoreOptionsTip.dismissIfShown(supportFragmentManager);
                }
            } else {
                CmmUser userById = ConfMgr.getInstance().getUserById(coHostUserId);
                // For another user, the tip is shown only if that user is found and still flagged
                // co-host; a stale event for someone without the role shows no tip but still
                // closes the raise-hand and more-options tips.
                if (userById != null && userById.isCoHost()) {
                    TipMessageHelper.showTip(confActivityNormal.getSupportFragmentManager(), TipMessageType.TIP_YOU_ARE_HOST.name(), null, confActivityNormal.getString(R.string.zm_msg_meeting_xxx_are_cohost, userById.getScreenName()), 3000L);
                }
                RaiseHandTipFragment.dismissTip(supportFragmentManager);
                if (MoreOptionsTip.isShown(supportFragmentManager)) {
                    MoreOptionsTip.dismissIfShown(supportFragmentManager);
                }
            }
            // The role passed on is true when the current user is host or co-host, using the flags
            // read at the start rather than a fresh lookup.
            confActivityNormal.k0.setHostRole(isHost || isCoHost);
            confActivityNormal.J2();
            confActivityNormal.l3();
            confActivityNormal.I2();
            LiveStreamComponent liveStreamComponent = confActivityNormal.f0;
            // The live-stream component may be absent, so it is notified only when set.
            if (liveStreamComponent != null) {
                liveStreamComponent.onHostCohostChanged(confActivityNormal);
            }
        }
    }
}
