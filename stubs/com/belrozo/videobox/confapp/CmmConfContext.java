// Stands in for the meeting SDK's conference context (com.belrozo.videobox.confapp.CmmConfContext), which no registry serves.
package com.belrozo.videobox.confapp;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * The meeting in progress: its number, its instance id and its end-to-end key.
 */
public class CmmConfContext {

    public final long meetingNo;
    private final String meetingId = UUID.randomUUID().toString();
    final byte[] secureKey = new byte[16];

    CmmConfContext(long meetingNo) {
        this.meetingNo = meetingNo;
        new SecureRandom().nextBytes(secureKey);
    }

    public String getMeetingId() {
        return meetingId;
    }
}
