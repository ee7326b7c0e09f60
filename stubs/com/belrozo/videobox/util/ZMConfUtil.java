// Stands in for the meeting SDK's conference helper (com.belrozo.videobox.util.ZMConfUtil), which no registry serves.
package com.belrozo.videobox.util;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.CmmAudioStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQABuddy;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;

public class ZMConfUtil {

    public static ZoomQABuddy getZoomQABuddyByNodeId(long nodeId) {
        ZoomQAComponent qa = ConfMgr.getInstance().getQAComponent();
        return qa == null ? null : qa.getBuddyByNodeID(nodeId);
    }

    public static CmmAudioStatus getCmmAudioStatus(long nodeId) {
        CmmUser user = ConfMgr.getInstance().getUserById(nodeId);
        return user == null ? null : user.getAudioStatusObj();
    }

    /** The microphone icon of a participant's audio state. */
    public static int getAudioImageResId(boolean editMode, boolean unmuted, long audioType, long nodeId) {
        return unmuted ? R.drawable.zm_ic_audio_on : R.drawable.zm_ic_audio_off;
    }
}
