// Stands in for the meeting SDK's cloud-recording engine (com.belrozo.videobox.confapp.RecordMgr), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * Recording of the meeting in progress, and this device's user's consent to be recorded.
 */
public class RecordMgr {

    private boolean recording;
    private boolean paused;
    /** Null until the user answers the recording reminder. */
    Boolean consent;

    /** The meeting's recording starts or stops (raised by the host's side); a change raises CONF_CMD_RECORDING_STATUS. */
    public void setRecording(boolean recording) {
        boolean changed = this.recording != recording;
        this.recording = recording;
        paused = false;
        consent = null;
        // The meeting's screens hear that the recording started or stopped.
        if (changed) {
            ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_RECORDING_STATUS, 0);
        }
        if (recording) {
            ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_RECORDING_REMINDER, 1);
        }
    }

    /** This device's user starts the recording: it is theirs, so no reminder asks them to agree to it. */
    public void startMyRecording() {
        recording = true;
        paused = false;
        consent = Boolean.TRUE;
    }

    /** Whether the meeting is recorded and this device's user has not yet answered the recording reminder. */
    public boolean isReminderUnanswered() {
        return recording && consent == null;
    }

    public boolean theMeetingisBeingRecording() {
        return recording;
    }

    /** A paused recording is still in progress (isCMRPaused tells it is paused). */
    public boolean isRecordingInProgress() {
        return recording;
    }

    public boolean isCMRPaused() {
        return recording && paused;
    }

    public void agreeContinueRecording() {
        consent = Boolean.TRUE;
    }

    public void disagreeContinueRecording() {
        consent = Boolean.FALSE;
    }

    /** The host may record the meeting (to the cloud). */
    public boolean canStartCMR() {
        return true;
    }

    /** Pauses or resumes the recording; false when nothing is recorded or nothing changes. */
    public boolean setPaused(boolean pause) {
        if (!recording || paused == pause) {
            return false;
        }
        paused = pause;
        ConfMgr.getInstance().receiveConfCmd(ConfMgr.CONF_CMD_RECORDING_STATUS, pause ? 1 : 0);
        return true;
    }
}
