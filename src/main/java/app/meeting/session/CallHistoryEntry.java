/*
 * Serializable holder for one call's id, creation time and originating number, all three filled by
 * the constructor.
 */
package app.meeting.session;

import java.io.Serializable;

public class CallHistoryEntry implements Serializable {
    public String callId;
    public long createTime;
    public String fromNumber;

    public CallHistoryEntry(String callId, long time, String number) {
        this.callId = callId;
        this.createTime = time;
        this.fromNumber = number;
    }
}
