// Stands in for the meeting SDK's live-stream part of the meeting screen (com.belrozo.videobox.confapp.meeting.confhelper.LiveStreamComponent), which no registry serves.
package com.belrozo.videobox.confapp.meeting.confhelper;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * The live-stream controls of the meeting screen, which only a host or co-host may use. The
 * stand-in streams nothing: it keeps whether the controls are offered.
 */
public class LiveStreamComponent {

    public boolean controlsOffered;

    public void onHostCohostChanged(ConfActivity activity) {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        controlsOffered = myself != null && (myself.isHost() || myself.isCoHost());
    }
}
