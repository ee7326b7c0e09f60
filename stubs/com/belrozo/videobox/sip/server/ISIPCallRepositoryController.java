// Stands in for the meeting SDK's PBX call-history repository (com.belrozo.videobox.sip.server.ISIPCallRepositoryController), which no registry serves.
package com.belrozo.videobox.sip.server;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.PTAppProtos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The PBX's call history and voicemail, kept in memory newest first; a is the handle of this view of
 * it. Once an event sink is set, new calls and voicemails are told to it.
 */
public class ISIPCallRepositoryController {

    private static final List<PTAppProtos.PBXCallHistoryProto> callHistory = new ArrayList<>();
    private static final List<PTAppProtos.PBXVoiceMailHistoryProto> voiceMails = new ArrayList<>();
    private static final Set<String> blockedNumbers = new HashSet<>();
    private static int unseenMissedCalls;
    private static long eventSink;

    public final long a;

    public ISIPCallRepositoryController(long handle) {
        this.a = handle;
    }

    /** The PBX records a call. */
    public static synchronized void addCallHistory(PTAppProtos.PBXCallHistoryProto record) {
        // Newest first by when the call came: a call is recorded when it ends, after one missed meanwhile.
        int at = 0;
        while (at < callHistory.size() && callHistory.get(at).getCreateTime() > record.getCreateTime()) {
            at++;
        }
        callHistory.add(at, record);
        if (record.getIsMissedCall()) {
            unseenMissedCalls++;
        }
        if (eventSink != 0L) {
            ISIPCallRepositoryEventSinkListenerUI.a().callHistoryUpdated(Collections.singletonList(record.getId()));
        }
    }

    /** A caller leaves a voicemail. */
    public static synchronized void addVoiceMail(PTAppProtos.PBXVoiceMailHistoryProto record) {
        voiceMails.add(0, record);
        if (eventSink != 0L) {
            ISIPCallRepositoryEventSinkListenerUI.a().voiceMailUpdated(Collections.singletonList(record.getId()));
        }
    }

    /** The user deleted a call from the history. */
    public static synchronized void deleteCallHistory(String id) {
        callHistory.removeIf(record -> TextUtils.equals(id, record.getId()));
    }

    /** The user deleted a voicemail. */
    public static synchronized void deleteVoiceMail(String id) {
        voiceMails.removeIf(record -> TextUtils.equals(id, record.getId()));
    }

    /** Up to count records with this number at either end, newest first; an empty number takes all. */
    public List<PTAppProtos.PBXCallHistoryProto> a(String phoneNumber, int count) {
        List<PTAppProtos.PBXCallHistoryProto> result = new ArrayList<>();
        synchronized (ISIPCallRepositoryController.class) {
            for (PTAppProtos.PBXCallHistoryProto record : callHistory) {
                if (result.size() < count && (TextUtils.isEmpty(phoneNumber)
                        || phoneNumber.equals(record.getFromPhoneNumber()) || phoneNumber.equals(record.getToPhoneNumber()))) {
                    result.add(record);
                }
            }
        }
        return result;
    }

    /** Up to count voicemails from this number, newest first; an empty number takes all. */
    public List<PTAppProtos.PBXVoiceMailHistoryProto> b(String phoneNumber, int count) {
        List<PTAppProtos.PBXVoiceMailHistoryProto> result = new ArrayList<>();
        synchronized (ISIPCallRepositoryController.class) {
            for (PTAppProtos.PBXVoiceMailHistoryProto record : voiceMails) {
                if (result.size() < count && (TextUtils.isEmpty(phoneNumber) || phoneNumber.equals(record.getFromPhoneNumber()))) {
                    result.add(record);
                }
            }
        }
        return result;
    }

    public boolean blockPhoneNumberImpl(long handle, List<String> numbers) {
        synchronized (ISIPCallRepositoryController.class) {
            return handle == a && blockedNumbers.addAll(numbers);
        }
    }

    /** Whether the PBX blocks calls from this number. */
    public static synchronized boolean isBlocked(String number) {
        return blockedNumbers.contains(number);
    }

    public void clearMissedCallHistoryImpl(long handle) {
        synchronized (ISIPCallRepositoryController.class) {
            unseenMissedCalls = 0;
        }
    }

    public int getMissedCallHistoryCountImpl(long handle) {
        synchronized (ISIPCallRepositoryController.class) {
            return unseenMissedCalls;
        }
    }

    public int getTotalUnreadVoiceMailCountImpl(long handle) {
        int count = 0;
        synchronized (ISIPCallRepositoryController.class) {
            for (PTAppProtos.PBXVoiceMailHistoryProto record : voiceMails) {
                count += record.getIsUnread() ? 1 : 0;
            }
        }
        return count;
    }

    public void setEventSinkImpl(long handle, long sink) {
        synchronized (ISIPCallRepositoryController.class) {
            eventSink = sink;
        }
    }

    /** The records are all in memory: no sync ever runs, and a request is taken at once. */
    public boolean isCallHistorySyncStartedImpl(long handle) {
        return false;
    }

    public boolean requestSyncMoreCallHistoryImpl(long handle, boolean force) {
        return handle == a;
    }

    public boolean isVoiceMailSyncStartedImpl(long handle) {
        return false;
    }

    public boolean requestSyncMoreVoiceMailImpl(long handle, boolean force) {
        return handle == a;
    }
}
