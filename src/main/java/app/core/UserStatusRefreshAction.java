/*
 * Handles a status event for one participant on the conference screen. If the event's node id is
 * the local user's, it clears mute hints, shows a new MuteHintDialog only for event code 27, and
 * then calls refreshToolbar and J2. Unlike MuteStatusAction, it decides from the event code rather
 * than the current audio state, and it shows the hint without checking isShowUnmuteConfirm.
 */
package app.core;

import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.Objects;

import app.conf.dialog.MuteHintDialog;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class UserStatusRefreshAction extends EventAction{
    /**
     * Code supplied by the caller; only 27 leads to a new hint dialog, and any other value only
     * clears hints.
     */
    public final int eventCode;
    public final long userNodeId;

    public UserStatusRefreshAction(ConfActivityNormal activity, String str, int i, long j) {
        super(str);
        this.eventCode = i;
        this.userNodeId = j;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) iUIElement;
        Handler handler = ConfActivityNormal.c0;
        Objects.requireNonNull(confActivityNormal);
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // With no local user or no conference status, the event is ignored, toolbar included.
        if (myself != null) {
            CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
            if (confStatusObj != null && confStatusObj.isSameUser(myself.getNodeId(), this.userNodeId)) {
                // Example: code 27 for the local node clears old hints and shows a new one; code
                // 28 for the same node only clears them; any code for another node does nothing.
                if (this.eventCode == 27) {
                    MuteHintDialog.dismissMuteHints(confActivityNormal.getSupportFragmentManager());
                    new MuteHintDialog().show(confActivityNormal.getSupportFragmentManager(), MuteHintDialog.class.getName());
                } else {
                    MuteHintDialog.dismissMuteHints(confActivityNormal.getSupportFragmentManager());
                }
                confActivityNormal.refreshToolbar();
                confActivityNormal.J2();
            }
        }
    }
}
