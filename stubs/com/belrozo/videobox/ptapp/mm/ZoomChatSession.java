// Stands in for the meeting SDK's messenger engine (com.belrozo.videobox.ptapp.mm.ZoomChatSession), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

/** A conversation of the messenger: with one contact, or in a group. */
public class ZoomChatSession {

    private final String sessionId;
    private final ZoomGroup group;

    public ZoomChatSession(String sessionId, ZoomGroup group) {
        this.sessionId = sessionId;
        this.group = group;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isGroup() {
        return group != null;
    }

    /** The group of a group conversation, else null. */
    public ZoomGroup getSessionGroup() {
        return group;
    }
}
