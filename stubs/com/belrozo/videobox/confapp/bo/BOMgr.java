// Stands in for the meeting SDK's breakout-room manager (com.belrozo.videobox.confapp.bo.BOMgr), which no registry serves.
package com.belrozo.videobox.confapp.bo;

/**
 * Breakout rooms of the meeting in progress: the engine stand-in opens none.
 */
public class BOMgr {

    public boolean isInBOMeeting() {
        return BOUtil.isInBOMeeting();
    }

    public boolean isBOController() {
        return false;
    }
}
