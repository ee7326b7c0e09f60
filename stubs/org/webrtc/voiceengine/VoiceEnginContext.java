// Stands in for the meeting SDK's voice engine settings (org.webrtc.voiceengine.VoiceEnginContext), which no registry serves.
package org.webrtc.voiceengine;

import android.media.AudioManager;

public class VoiceEnginContext {

    /** The audio stream the meeting's voice plays on: the voice-call stream. */
    public static int getSelectedPlayerStreamType() {
        return AudioManager.STREAM_VOICE_CALL;
    }
}
