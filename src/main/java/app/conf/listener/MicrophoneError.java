/*
 * Lists three microphone error kinds as plain enum constants.
 */
package app.conf.listener;

public enum MicrophoneError {
    MobileRTCMicrophoneError_MicMuted,
    MobileRTCMicrophoneError_FeedbackDetected,
    MobileRTCMicrophoneError_MicUnavailable,
}
