// Stands in for the meeting SDK's attention tracking (com.belrozo.videobox.confapp.CmmAttentionTrackMgr), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * Whether the meeting tracks which participants look away from a shared screen.
 */
public class CmmAttentionTrackMgr {

    public boolean isConfAttentionTrackEnabled() {
        return false;
    }
}
