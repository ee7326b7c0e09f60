// Stands in for the meeting SDK's call-history event hub (com.belrozo.videobox.sip.server.ISIPCallRepositoryEventSinkListenerUI), which no registry serves.
package com.belrozo.videobox.sip.server;

import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/** Hands the repository's events to its listeners (b); c is the sink's handle. */
public class ISIPCallRepositoryEventSinkListenerUI {

    private static ISIPCallRepositoryEventSinkListenerUI instance;
    public final ListenerList b = new ListenerList();
    public final long c = 1L;

    public interface a_2 extends IListener {
        /** Records came into the call history. */
        void OnCallHistoryUpdated(List<String> addedIds);

        /** Voicemails came in. */
        default void OnVoiceMailUpdated(List<String> addedIds) {
        }
    }

    public static synchronized ISIPCallRepositoryEventSinkListenerUI a() {
        if (instance == null) {
            instance = new ISIPCallRepositoryEventSinkListenerUI();
        }
        return instance;
    }

    void callHistoryUpdated(List<String> addedIds) {
        for (IListener listener : b.b()) {
            ((a_2) listener).OnCallHistoryUpdated(addedIds);
        }
    }

    void voiceMailUpdated(List<String> addedIds) {
        for (IListener listener : b.b()) {
            ((a_2) listener).OnVoiceMailUpdated(addedIds);
        }
    }
}
