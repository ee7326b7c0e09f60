// Stands in for the meeting SDK's phone-audio client (com.belrozo.videobox.sip.client.AssistantAppClientMgr), an audio device that no registry serves.
package com.belrozo.videobox.sip.client;

/** The SIP call's sound output: it only keeps whether it plays. */
public class AssistantAppClientMgr {

    private static AssistantAppClientMgr instance;
    public boolean playing = true;

    public static synchronized AssistantAppClientMgr a() {
        if (instance == null) {
            instance = new AssistantAppClientMgr();
        }
        return instance;
    }

    public void startPlayoutImpl() {
        playing = true;
    }

    public void stopPlayoutImpl() {
        playing = false;
    }
}
