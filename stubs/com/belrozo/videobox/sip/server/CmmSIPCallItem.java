// Stands in for the meeting SDK's SIP call record (com.belrozo.videobox.sip.server.CmmSIPCallItem), which no registry serves.
package com.belrozo.videobox.sip.server;

/**
 * One phone call as the SIP engine keeps it. The engine (AppSettingsStore) fills the public fields;
 * the short getters are the names the project's code reads them by.
 */
public class CmmSIPCallItem {

    public final long handle;
    public String callId;
    /** Call status: 26 accepted, 27 held, 28 in call, 30 held by the peer, 31 resumed. */
    public int callStatus;
    /** What a held call waits on: 0 plain hold, 1 or 3 an assistant, 2 a call queue, 4 a transfer. */
    public int holdReason;
    public String peerDisplayName;
    public String peerNumber;
    /** The person or queue named in the hold text. */
    public String relatedName;
    public String peerJid;
    /** Start of the call, in seconds since the epoch; 0 before it connects. */
    public long startTime;
    /** When it connected on the elapsed-time clock (ms), which a change of the phone's clock leaves alone. */
    public long connectedAt;
    public boolean meetingRequest;
    /** The peer called this phone. */
    public boolean inbound;

    public CmmSIPCallItem(long handle) {
        this.handle = handle;
    }

    public int a() { return 0; }

    /** Start time in seconds. */
    public long b() { return startTime; }

    public String c() { return callId; }

    public int d() { return 0; }

    public long e() { return startTime; }

    /** Call status. */
    public int f() { return callStatus; }

    public int j() { return 0; }

    public int k() { return 0; }

    /** Peer display name. */
    public String l() { return peerDisplayName; }

    /** Peer number. */
    public String m() { return peerNumber; }

    public String n() { return peerNumber; }

    public String o() { return peerNumber; }

    public String p() { return null; }

    /** The name shown in the hold text. */
    public String q() { return relatedName; }

    /** The peer's messenger JID. */
    public String r() { return peerJid; }

    /** Hold reason. */
    public int s() { return holdReason; }

    public boolean u() { return false; }

    public boolean v() { return meetingRequest; }
}
