// Stands in for the meeting SDK's audio state of a participant (com.belrozo.videobox.confapp.CmmAudioStatus), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * A participant's audio: muted or not, connected by computer (audio type 0); 2 would be no audio.
 */
public class CmmAudioStatus {

    private final boolean muted;
    private final long audioType;

    CmmAudioStatus(boolean muted, long audioType) {
        this.muted = muted;
        this.audioType = audioType;
    }

    public boolean getIsMuted() {
        return muted;
    }

    public long getAudiotype() {
        return audioType;
    }
}
