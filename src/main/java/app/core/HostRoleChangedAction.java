/*
 * Handles a host change on a ConfActivityNormal while the conference is connected. It may show a
 * you-are-host tip and sets the S0 button text to end or leave meeting. It then updates the
 * BOComponent button and the role in k0, and dismisses tips that no longer apply. Finally it
 * dispatches the change with the user id through O before calling the screen refresh methods and
 * the live-stream component. The host and co-host flags are read once from the current user and
 * used throughout.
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
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;
import com.belrozo.videobox.confapp.meeting.confhelper.LiveStreamComponent;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class HostRoleChangedAction extends EventAction {
    /**
     * Id of the user the host change is about, passed unchanged to dispatchHostChanged.
     */
    public final long userId;

    public HostRoleChangedAction(ConfActivityNormal confActivityNormal, String name, long userId) {
        super(name);
        this.userId = userId;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement element) {
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) element;
        long userId = this.userId;
        Handler handler = ConfActivityNormal.c0;
        FragmentManager supportFragmentManager = confActivityNormal.getSupportFragmentManager();
        if (supportFragmentManager != null && ConfMgr.getInstance().isConfConnected()) {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            boolean isHost = myself == null ? false : myself.isHost();
            boolean isCoHost = myself == null ? false : myself.isCoHost();
            // The tip needs both host status and at least two clients not on hold, counted with
            // true; a host alone in the meeting (count 1) sees no tip, and a non-host never does.
            if (ConfMgr.getInstance().getClientWithoutOnHoldUserCount(true) >= 2 && isHost) {
                TipMessageHelper.showTip(confActivityNormal.getSupportFragmentManager(), TipMessageType.TIP_YOU_ARE_HOST.name(), null, confActivityNormal.getString(R.string.zm_msg_meeting_youarehost), 3000L);
            }
            // Only a host gets the end-meeting label and has the more-options tip closed; co-hosts
            // and attendees get the leave label.
            if (isHost) {
                if (MoreOptionsTip.isShown(supportFragmentManager)) {
                    MoreOptionsTip.dismissIfShown(supportFragmentManager);
                }
                confActivityNormal.S0.setText(R.string.zm_btn_end_meeting);
            } else {
                confActivityNormal.S0.setText(R.string.zm_btn_leave_meeting);
            }
            BOComponent bOComponent = confActivityNormal.d1_2;
            if (bOComponent != null) {
                bOComponent.updateBOButton();
            }
            confActivityNormal.k0.setHostRole(isHost || isCoHost);
            // The raise-hand tip is closed only when the user has neither role, while the
            // login-as-host tip below is dismissed in every connected case.
            if (!isHost && !isCoHost) {
                RaiseHandTipFragment.dismissTip(supportFragmentManager);
            }
            TipMessageHelper.dismissTip(supportFragmentManager, TipMessageType.TIP_LOGIN_AS_HOST.name());
            confActivityNormal.O.dispatchHostChanged(userId, isHost);
            confActivityNormal.J2();
            confActivityNormal.l3();
            confActivityNormal.I2();
            LiveStreamComponent liveStreamComponent = confActivityNormal.f0;
            if (liveStreamComponent != null) {
                liveStreamComponent.onHostCohostChanged(confActivityNormal);
            }
        }
    }
}
