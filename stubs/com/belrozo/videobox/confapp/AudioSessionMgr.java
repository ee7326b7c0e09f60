// Stands in for the meeting SDK's audio session (com.belrozo.videobox.confapp.AudioSessionMgr), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * Audio of the meeting in progress: whether participants join muted.
 */
public class AudioSessionMgr {

    private boolean muteOnEntry;

    public boolean isMuteOnEntryOn() {
        return muteOnEntry;
    }

    public boolean setMuteOnEntry(boolean on) {
        muteOnEntry = on;
        SdkConfUIBridge.getInstance().notifyConfStatusChanged2(ConfMgr.CONF_CMD_SETTINGS_UPDATED, 0);
        return true;
    }

    /** This device's user leaves the meeting's audio. */
    public boolean disconnectAudio() {
        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            return false;
        }
        // Told as the audio no longer connected (this user without audio, type 2): the views showing the user's audio follow.
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_AUDIO, 0);
        return true;
    }
}
