// Stands in for the meeting SDK's call-history store (com.belrozo.videobox.sip.CallHistoryMgr), which no registry serves.
package com.belrozo.videobox.sip;

import java.util.ArrayList;
import java.util.List;

import app.meeting.session.CallPeerInfo;
import app.sip.dialog.AlwaysChangedObservable;
import us.zoom.androidlib.util.StringUtil;

/**
 * The engine's record of past calls, kept in memory, newest first. Each record's label is its key.
 */
public class CallHistoryMgr {

    /** The native handle; non-zero while the store is open. */
    public long a = 1L;

    private final List<CallPeerInfo> history = new ArrayList<>();

    /** The engine records a finished call, and tells the history's observers. */
    public void addCallHistory(CallPeerInfo info) {
        // Newest first by when the call came: a missed call is recorded when its ringing ends, after one turned away meanwhile.
        int at = 0;
        while (at < history.size() && history.get(at).timestamp > info.timestamp) {
            at++;
        }
        history.add(at, info);
        AlwaysChangedObservable.INSTANCE.notifyObservers(info);
    }

    /** A copy of every record, newest first. */
    public List<CallPeerInfo> getAllCallHistory() {
        return new ArrayList<>(history);
    }

    /** The record whose label is id, or null. */
    public CallPeerInfo b(String id) {
        for (CallPeerInfo info : history) {
            if (StringUtil.n(id, info.label)) {
                return info;
            }
        }
        return null;
    }

    /** Deletes the record with this label; false when the handle is closed or nothing matches. */
    public boolean deleteCallHistoryImpl(long handle, String label) {
        if (handle == 0L) {
            return false;
        }
        CallPeerInfo info = b(label);
        return info != null && history.remove(info);
    }
}
