// Stands in for the meeting SDK's in-meeting tip kinds (com.belrozo.videobox.confapp.TipMessageType), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * The kinds of tip shown over the meeting; each name tags the tip's fragment.
 */
public enum TipMessageType {
    TIP_YOU_ARE_HOST,
    TIP_LOGIN_AS_HOST,
    TIP_WAITING_TO_INVITE,
    TIP_WAITING_TO_JOIN,
    TIP_VIDEO_MUTED_BY_HOST,
    TIP_MUTED_FOR_SHARING_AUDIO_STARTED,
    TIP_UNMUTED_FOR_SHARING_AUDIO_STOPPED,
    TIP_MUTED_FOR_LEADERSHIP_MODE_STARTED,
    TIP_UNMUTED_FOR_LEADERSHIP_MODE_STOPPED
}
