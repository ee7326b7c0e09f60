// Stands in for the meeting SDK's video state of a participant (com.belrozo.videobox.confapp.CmmVideoStatus), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * A participant's video: whether it is sent; every participant has a camera, none a far-end
 * controllable one.
 */
public class CmmVideoStatus {

    private final boolean sending;

    CmmVideoStatus(boolean sending) {
        this.sending = sending;
    }

    public boolean getIsSending() {
        return sending;
    }

    public boolean getIsSource() {
        return true;
    }

    public int getCamFecc() {
        return 0;
    }
}
