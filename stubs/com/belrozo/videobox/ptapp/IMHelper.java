// Stands in for the meeting SDK's chat-session helper (com.belrozo.videobox.ptapp.IMHelper), which no registry serves.
package com.belrozo.videobox.ptapp;

import java.util.HashMap;
import java.util.Map;

/** The chat sessions, by the contact's JID, kept in memory. */
public class IMHelper {
    private final Map<String, IMSession> sessions = new HashMap<>();

    /** A message from the contact arrived: its session is opened when new. */
    public IMSession receiveMessage(String jid) {
        return sessions.computeIfAbsent(jid, IMSession::new);
    }

    /** The session with the contact, or null when none was opened. */
    public IMSession getSessionBySessionName(String jid) {
        return sessions.get(jid);
    }

    /** The legacy messenger's sign-in: a vendor service that can't be had, so never signed on. */
    public boolean isIMSignedOn() {
        return false;
    }
}
