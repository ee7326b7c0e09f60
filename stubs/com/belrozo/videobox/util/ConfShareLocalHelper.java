// Stands in for the meeting SDK's share helper (com.belrozo.videobox.util.ConfShareLocalHelper), which no registry serves.
package com.belrozo.videobox.util;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;

public class ConfShareLocalHelper {

    /** Whether a participant other than this device's user shares a screen. */
    public static boolean isOtherScreenSharing() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        CmmUser myself = ConfMgr.getInstance().getMyself();
        long sharer = shareObj == null ? 0 : shareObj.getActiveUserID();
        return sharer > 0 && (myself == null || myself.getNodeId() != sharer);
    }
}
