// Stands in for the meeting SDK's meeting participant (com.belrozo.videobox.confapp.CmmUser), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * One participant of the meeting in progress: its node id, name, host role, mute and share state.
 */
public class CmmUser {

    final long nodeId;
    final String screenName;
    boolean host;
    boolean audioMuted;
    boolean sharing;

    CmmUser(long nodeId, String screenName, boolean host) {
        this.nodeId = nodeId;
        this.screenName = screenName;
        this.host = host;
    }

    public long getNodeId() {
        return nodeId;
    }

    public boolean isHost() {
        return host;
    }

    /** The engine stand-in has no silent (held) participants. */
    public boolean inSilentMode() {
        return false;
    }

    /** Nor breakout rooms. */
    public boolean isInBOMeeting() {
        return false;
    }
}
