/*
 * Event action that refreshes a ConfActivityNormal after a status change, and does nothing when
 * U0() is true. It calls hideBOStatusChangeUI on the BOComponent if there is one, then branches on
 * silent mode. Outside silent mode it resets views, refreshes the toolbar and panel listener O,
 * and decides whether a waiting tip keeps the toolbar shown. In silent mode it passes A0 to f3.
 * Both branches end with s2().
 */
package app.core;

import android.os.Handler;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confapp.meeting.confhelper.BOComponent;
import com.belrozo.videobox.util.UIMgr;

import app.conf.more.TipMessageHelper;
import app.conf.more.ConfPanelController.PanelListener;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.util.StringUtil;
import android.view.View;

public class ConfStatusAction extends EventAction {
    public final long timeout;

    public ConfStatusAction(ConfActivityNormal activity, String name, long timeout) {
        super(name);
        this.timeout = timeout;
    }

    @Override
    public void run(IUIElement obj) {
        boolean isPanelShowing;
        ConfActivityNormal activity = (ConfActivityNormal) obj;
        Handler handler = ConfActivityNormal.c0;
        if (!activity.U0()) {
            BOComponent bOComponent = activity.d1_2;
            if (bOComponent != null) {
                bOComponent.hideBOStatusChangeUI();
            }
            ConfMgr instance = ConfMgr.getInstance();
            CmmConfContext confContext = instance.getConfContext();
            // A null conference context counts as not silent, so the full refresh path runs.
            if (confContext == null || !confContext.inSilentMode()) {
                activity.f3(activity.e0);
                activity.i0.setVisibility(View.GONE);
                activity.M0.setVisibility(View.GONE);
                activity.refreshToolbar();
                PanelListener pListFragment = activity.O;
                if (pListFragment != null) {
                    pListFragment.refresh();
                }
                // Read before any tip is shown; a true Q1() blocks the invite tip below.
                isPanelShowing = activity.Q1();
                CmmConfContext confContextStatus = instance.getConfContext();
                // set when the toolbar must stay visible instead of auto-hiding
                boolean keepToolbar = false;
                // With no context or no user list, no tip is considered and the toolbar is
                // scheduled to hide.
                if (confContextStatus != null && instance.getUserList() != null) {
                    if (confContextStatus.isDirectShareClient()) {
                        activity.showToolbar(true, false);
                        activity.T2();
                        keepToolbar = true;
                    } else if (instance.getClientWithoutOnHoldUserCount(true) < 2 && !activity.U0() && confContextStatus.getOrginalHost()) {
                        activity.showToolbar(true, false);
                        String buddyName = confContextStatus.get1On1BuddyScreeName();
                        boolean isInstantMeeting = confContextStatus.isInstantMeeting();
                        // When StringUtil.m returns true for the 1:1 buddy name, the invite tip
                        // path runs; otherwise the waiting-to-join tip shows that name.
                        if (StringUtil.m(buddyName)) {
                            // The invite tip needs an instant meeting, invites not disabled and no
                            // panel showing; if any check fails, keepToolbar stays false.
                            if (isInstantMeeting && !activity.I.isInviteDisabled() && !isPanelShowing) {
                                activity.showToolbar(true, false);
                                TipMessageHelper.showTip(activity.getSupportFragmentManager(), TipMessageType.TIP_WAITING_TO_INVITE.name(), activity.getString(R.string.zm_msg_conf_waiting_to_invite_title), activity.getString(R.string.zm_msg_conf_waiting_to_invite), R.id.btnPList, UIMgr.isLargeMode(activity) ? 1 : 3);
                                keepToolbar = true;
                            }
                        } else {
                            TipMessageHelper.showTip(activity.getSupportFragmentManager(), TipMessageType.TIP_WAITING_TO_JOIN.name(), null, activity.getString(R.string.zm_msg_conf_waiting_to_join, buddyName), 0, 0);
                            keepToolbar = true;
                        }
                    }
                }
                // A direct-share client or any shown tip keeps the toolbar up; every other case
                // calls hideToolbarDelayed(5000L).
                if (!keepToolbar) {
                    activity.hideToolbarDelayed(5000L);
                }
            } else {
                activity.f3(activity.A0);
            }
            activity.s2();
        }
    }
}
