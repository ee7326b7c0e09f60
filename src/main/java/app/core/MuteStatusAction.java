/*
 * Reacts to a mute-state event for one participant on the conference screen. It gets the local
 * user and the conference status from ConfMgr and checks that the event's node id is the local
 * user's. If it is, it replaces any mute hints and refreshes the toolbar. The node id is fixed at
 * construction and only read when run is called with the activity.
 */
package app.core;

import android.os.Handler;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmAudioStatus;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

import java.util.Objects;

import app.conf.dialog.MuteHintDialog;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

public class MuteStatusAction  extends EventAction{
    /**
     * Node id of the participant the event is about; it is compared with the local user's node id
     * through CmmConfStatus.isSameUser, not with ==.
     */
    public final long userNodeId;

    public MuteStatusAction(ConfActivityNormal confActivityNormal, String str, long j) {
        super(str);
        this.userNodeId = j;
    }

    @Override // us.zoom.androidlib.util.EventAction
    public void run(IUIElement iUIElement) {
        ConfActivityNormal confActivityNormal = (ConfActivityNormal) iUIElement;
        Handler handler = ConfActivityNormal.c0;
        Objects.requireNonNull(confActivityNormal);
        CmmUser myself = ConfMgr.getInstance().getMyself();
        // When there is no local user or no conference status, nothing happens, not even a toolbar
        // refresh.
        if (myself != null) {
            CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
            if (confStatusObj != null && confStatusObj.isSameUser(myself.getNodeId(), this.userNodeId)) {
                CmmAudioStatus audioStatusObj = myself.getAudioStatusObj();
                // The hints change only while the local user is muted; the toolbar is refreshed
                // either way.
                if (audioStatusObj != null && audioStatusObj.getIsMuted()) {
                    MuteHintDialog.dismissMuteHints(confActivityNormal.getSupportFragmentManager());
                    if (confActivityNormal.I.isShowUnmuteConfirm()) {
                        new MuteHintDialog().show(confActivityNormal.getSupportFragmentManager(), MuteHintDialog.class.getName());
                    }
                }
                confActivityNormal.refreshToolbar();
                confActivityNormal.J2();
            }
        }
    }
}
