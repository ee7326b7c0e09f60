// Stands in for the meeting SDK's far-end camera control (com.belrozo.videobox.confapp.meeting.confhelper.FeccComponent), which no registry serves.
package com.belrozo.videobox.confapp.meeting.confhelper;

import com.belrozo.videobox.confapp.ConfMgr;

/**
 * Who may steer this device's camera: the participant whose request was last approved.
 */
public class FeccComponent {

    /** The participant allowed to control the camera, 0 for none. */
    public long approvedUserId;

    /** Hands camera control to the user, if the user is still in the meeting. */
    public void onFeccUserApproved(long userId) {
        if (ConfMgr.getInstance().getUserById(userId) != null) {
            approvedUserId = userId;
            ConfMgr.getInstance().notifyFeccChanged(userId);
        }
    }

    /** How often the camera-control buttons were refreshed. */
    public int feccUiRefreshes;

    public void refreshFeccUI() {
        feccUiRefreshes++;
    }
}
