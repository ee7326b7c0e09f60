/*
 * Lazily created singleton that fronts the SIP call repository controller for call history,
 * voicemail, missed-call and unread counts, number blocking and sync requests. Each method that
 * reaches the controller obtains it from getController, which yields null when SipCallState says
 * SIP is off, the SIP API is absent, or a handle is zero; those methods then return false, 0, null
 * or nothing. History and voicemail arrive as proto messages and are mapped into CallHistoryItem
 * and VoiceMailRecord through parseCallHistory and parseVoiceMail, both using parseAudioFile for
 * audio. Listener registration and setEventSink work through the shared
 * ISIPCallRepositoryEventSinkListenerUI object.
 */
package app.meeting.session.state;

import android.text.TextUtils;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTAppProtos;
import com.belrozo.videobox.sip.server.ISIPCallAPI;
import com.belrozo.videobox.sip.server.ISIPCallRepositoryController;
import com.belrozo.videobox.sip.server.ISIPCallRepositoryEventSinkListenerUI;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import us.zoom.androidlib.util.CollectionsUtil;
import us.zoom.androidlib.util.IListener;

/**
 * Retrieves call history and voicemail.
 */
public class SipCallHistoryManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public static volatile SipCallHistoryManager instance;

    public static SipCallHistoryManager getInstance() {
        if (instance == null) {
            synchronized (SipCallHistoryManager.class) {
                // Checked again under the lock so two threads that both saw null still create only
                // one instance.
                if (instance == null) {
                    instance = new SipCallHistoryManager();
                }
            }
        }
        return instance;
    }

    /**
     * A new wrapper is built on every call and none is cached, so a change in SIP state or API
     * availability shows on the next call. Beyond the SIP and API checks, it returns null unless
     * field a of the API and the result of getRepositoryControllerImpl are both nonzero.
     */
    public final ISIPCallRepositoryController getController() {
        if (!SipCallState.getState().isSipEnabled()) {
            return null;
        }
        ISIPCallAPI isipCallAPI = PTApp.getInstance().getSipCallAPI();
        if (isipCallAPI == null) {
            return null;
        }
        ISIPCallRepositoryController repoController = null;
        long nativeHandle = isipCallAPI.a;
        if (nativeHandle != 0L) {
            long repositoryControllerImpl = isipCallAPI.getRepositoryControllerImpl(nativeHandle);
            if (repositoryControllerImpl != 0L) {
                repoController = new ISIPCallRepositoryController(repositoryControllerImpl);
            }
        }
        return repoController;
    }

    /**
     * Blocks a phone number.
     * @param phoneNumber The number to block.
     * @return Whether the operation succeeded.
     */
    public boolean blockNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // blockPhoneNumberImpl takes a list, so the one number is wrapped in a single-element
        // list.
        ArrayList<String> list = new ArrayList<>();
        list.add(phoneNumber);
        ISIPCallRepositoryController repoController = getController();
        if (repoController != null && !CollectionsUtil.c(list)) {
            // Like every controller Impl call in this class, this one runs only when the
            // controller's field a is nonzero.
            long nativeHandle = repoController.a;
            if (nativeHandle != 0L) {
                return repoController.blockPhoneNumberImpl(nativeHandle, list);
            }
        }
        // False covers empty input, no controller and a zero handle alike, as well as a refused
        // block.
        return false;
    }

    /**
     * Clears missed call history.
     */
    public void clearMissedCalls() {
        ISIPCallRepositoryController repoController = getController();
        if (repoController != null) {
            long nativeHandle = repoController.a;
            if (nativeHandle != 0L) {
                repoController.clearMissedCallHistoryImpl(nativeHandle);
            }
        }
    }

    /**
     * Returns the count of missed call history entries.
     * @return Missed call count.
     */
    public int getMissedCallCount() {
        ISIPCallRepositoryController repoController = getController();
        if (repoController != null) {
            long nativeHandle = repoController.a;
            if (nativeHandle != 0L) {
                return repoController.getMissedCallHistoryCountImpl(nativeHandle);
            }
        }
        // Zero is returned both for no missed calls and for an unavailable controller, so callers
        // cannot tell them apart.
        return 0;
    }

    /**
     * Returns the total unread voicemail count.
     * @return Unread voicemail count.
     */
    public int getUnreadVoiceMailCount() {
        ISIPCallRepositoryController repoController = getController();
        if (repoController != null) {
            long nativeHandle = repoController.a;
            if (nativeHandle != 0L) {
                return repoController.getTotalUnreadVoiceMailCountImpl(nativeHandle);
            }
        }
        // The same ambiguity holds here: 0 may mean no unread voicemail or no controller.
        return 0;
    }

    /**
     * Unregister SIP call repository listener.
     * @param listener The listener to unregister.
     */
    public void unregisterListener(ISIPCallRepositoryEventSinkListenerUI.a_2 listener) {
        if (listener == null) {
            return;
        }
        // A null listener is ignored; otherwise it goes to the same b.c call that registerListener
        // applies to matching entries.
        ISIPCallRepositoryEventSinkListenerUI.a()
            .b.c(listener);
    }

    public void registerListener(ISIPCallRepositoryEventSinkListenerUI.a_2 listener) {
        if (listener == null) {
            return;
        }
        ISIPCallRepositoryEventSinkListenerUI isipCallRepositoryEventSinkListenerUI = ISIPCallRepositoryEventSinkListenerUI.a();
        // Fails with NullPointerException if ISIPCallRepositoryEventSinkListenerUI.a() returned
        // null.
        Objects.requireNonNull(isipCallRepositoryEventSinkListenerUI);
        IListener[] items = isipCallRepositoryEventSinkListenerUI.b.b();
        for (int i = 0; i < items.length; i++) {
            // Entries are matched by reference (==), not equals, so a distinct but equal listener
            // object is not passed to b.c before b.a receives the new one.
            if (items[i] == listener) {
                ISIPCallRepositoryEventSinkListenerUI.a_2 registeredListener = (ISIPCallRepositoryEventSinkListenerUI.a_2) items[i];
                isipCallRepositoryEventSinkListenerUI.b.c(registeredListener);
            }
        }
        isipCallRepositoryEventSinkListenerUI.b.a(listener);
    }

    public void setEventSink() {
        ISIPCallRepositoryController repoController = getController();
        if (repoController == null) {
            return;
        }
        ISIPCallRepositoryEventSinkListenerUI instance = ISIPCallRepositoryEventSinkListenerUI.a();
        long nativeHandle = repoController.a;
        if (nativeHandle != 0L) {
            // Field c of the event-sink object is handed to the native controller; with SIP off or
            // no controller the method returns without effect.
            repoController.setEventSinkImpl(nativeHandle, instance.c);
        }
    }

    /**
     * Synchronizes call history.
     * @param force Force sync.
     * @return Sync result.
     */
    public boolean syncCallHistory(boolean force) {
        ISIPCallRepositoryController repoController = getController();
        if (repoController == null) {
            return false;
        }
        long nativeHandle = repoController.a;
        // A sync already in progress returns true without a new request. A zero handle also enters
        // this branch, where the check below makes it return false without requesting.
        if (nativeHandle == 0L || !repoController.isCallHistorySyncStartedImpl(nativeHandle)) {
            nativeHandle = repoController.a;
            // Examples: handle nonzero and not started, request accepted gives true and refused
            // gives false; handle zero gives false.
            return nativeHandle != 0L && repoController.requestSyncMoreCallHistoryImpl(nativeHandle, force);
        }
        return true;
    }

    /**
     * Synchronizes voicemail.
     * @param force Force sync.
     * @return Sync result.
     */
    public boolean syncVoiceMail(boolean force) {
        ISIPCallRepositoryController repoController = getController();
        if (repoController == null) {
            return false;
        }
        long nativeHandle = repoController.a;
        // Same decision as syncCallHistory, using the voicemail started check and request.
        if (nativeHandle == 0L || !repoController.isVoiceMailSyncStartedImpl(nativeHandle)) {
            nativeHandle = repoController.a;
            return nativeHandle != 0L && repoController.requestSyncMoreVoiceMailImpl(nativeHandle, force);
        }
        return true;
    }

    /**
     * Builds a fresh AudioFileInfo from one proto, copying its id, local file name, duration and
     * the downloading and in-local flags.
     */
    public final AudioFileInfo parseAudioFile(PTAppProtos.PBXAudioFileProto proto) {
        AudioFileInfo audioFileInfo = new AudioFileInfo();
        proto.getAudioFileFormat();
        audioFileInfo.downloading = proto.getIsFileDownloading();
        audioFileInfo.durationSeconds = proto.getFileDuration();
        proto.getFileDownloadPercent();
        audioFileInfo.inLocalStorage = proto.getIsFileInLocal();
        audioFileInfo.fileId = proto.getId();
        audioFileInfo.localFileName = proto.getLocalFileName();
        proto.getOwnerID();
        proto.getOwnerType();
        return audioFileInfo;
    }

    public final CallHistoryItem parseCallHistory(PTAppProtos.PBXCallHistoryProto proto) {
        CallHistoryItem callHistoryItem = new CallHistoryItem();
        proto.getCallDuration();
        callHistoryItem.createTime = proto.getCreateTime();
        proto.getIsDeletePending();
        callHistoryItem.callId = proto.getId();
        callHistoryItem.fromPhoneNumber = proto.getFromPhoneNumber();
        callHistoryItem.fromUserName = proto.getFromUserName();
        boolean isInBound = proto.getIsInBound();
        callHistoryItem.inbound = isInBound;
        callHistoryItem.recordingExists = proto.getIsRecordingExist();
        callHistoryItem.toPhoneNumber = proto.getToPhoneNumber();
        callHistoryItem.toUserName = proto.getToUserName();
        proto.getResultType();
        callHistoryItem.missedCall = proto.getIsMissedCall();
        PTAppProtos.PBXAudioFileProto recordingAudioFile = null;
        // The recording proto is read only when the recording flag is set, so recordingAudio stays
        // null for calls without one.
        if (proto.getIsRecordingExist()) {
            recordingAudioFile = proto.getRecordingAudioFile();
        }
        if (recordingAudioFile != null) {
            callHistoryItem.recordingAudio = parseAudioFile(recordingAudioFile);
        }
        return callHistoryItem;
    }

    /**
     * toUserName is not filled here and remains null in each returned record.
     */
    public final VoiceMailRecord parseVoiceMail(
        PTAppProtos.PBXVoiceMailHistoryProto pBXVoiceMailHistoryProto) {
        VoiceMailRecord item = new VoiceMailRecord();
        pBXVoiceMailHistoryProto.getIsChangeStatusPending();
        item.createTime = pBXVoiceMailHistoryProto.getCreateTime();
        pBXVoiceMailHistoryProto.getIsDeletePending();
        item.voiceMailId = pBXVoiceMailHistoryProto.getId();
        item.fromPhoneNumber = pBXVoiceMailHistoryProto.getFromPhoneNumber();
        item.fromUserName = pBXVoiceMailHistoryProto.getFromUserName();
        item.unread = pBXVoiceMailHistoryProto.getIsUnread();
        List<PTAppProtos.PBXAudioFileProto> audioFileListList = pBXVoiceMailHistoryProto.getAudioFileList();
        // A null audio list leaves audioFiles null rather than empty, so readers must null-check
        // it; an empty list gives an empty ArrayList.
        if (audioFileListList != null) {
            int size = audioFileListList.size();
            item.audioFiles = new ArrayList(size);
            for (int i = 0; i < size; i++) {
                PTAppProtos.PBXAudioFileProto audioFileProto = audioFileListList.get(i);
                item.audioFiles.add(parseAudioFile(audioFileProto));
            }
        }
        return item;
    }

    /**
     * Returns null when the controller is missing or the repository returns null; otherwise one
     * parsed item per proto, in the repository's order.
     */
    public List<CallHistoryItem> getCallHistory(String phoneNumber, int requestCount) {
        ISIPCallRepositoryController repoController = getController();
        if (repoController == null) {
            return null;
        }
        // phoneNumber is passed through unchanged, null included.
        List<PTAppProtos.PBXCallHistoryProto> items = repoController.a(phoneNumber, requestCount);
        if (items == null) {
            return null;
        }
        int size = items.size();
        List<CallHistoryItem> result = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            CallHistoryItem item = parseCallHistory(items.get(i));
            result.add(item);
        }
        return result;
    }

    public List<VoiceMailRecord> getVoiceMailHistory(String phoneNumber, int requestCount) {
        ISIPCallRepositoryController repoController = getController();
        if (repoController == null) {
            return null;
        }
        // A null phoneNumber is sent as the empty string here, unlike getCallHistory.
        List<PTAppProtos.PBXVoiceMailHistoryProto> items =
            repoController.b(phoneNumber != null ? phoneNumber : "", requestCount);
        if (items == null) {
            return null;
        }
        int size = items.size();
        List<VoiceMailRecord> result = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            VoiceMailRecord voiceMailHistoryItem = parseVoiceMail(items.get(i));
            result.add(voiceMailHistoryItem);
        }
        return result;
    }
}
