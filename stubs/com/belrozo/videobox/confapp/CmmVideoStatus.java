// Stands in for the meeting SDK's participant video state (com.belrozo.videobox.confapp.CmmVideoStatus), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * Whether a participant sends video.
 */
public class CmmVideoStatus {

    private final boolean sending;

    CmmVideoStatus(boolean sending) {
        this.sending = sending;
    }

    public boolean getIsSending() {
        return sending;
    }
}
