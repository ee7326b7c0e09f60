// Stands in for the meeting SDK's conference event bridge (com.belrozo.videobox.confapp.SdkConfUIBridge), which no registry serves.
package com.belrozo.videobox.confapp;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Fans the conference engine's events out to its listeners, in the order they were added.
 */
public class SdkConfUIBridge {

    public interface ISDKConfUIListener extends IListener {
        boolean onConfStatusChanged(int status);

        boolean onConfStatusChanged2(int status, long result);

        void onJoinConfConfirmPasswordValidateResult(boolean success, boolean isWrongPassword);

        void onAudioSourceTypeChanged(int type);

        boolean onChatMessageReceived(String guid, long msgId, String content, long timeStamp, String senderId, String receiverId, long reserved);

        void onDeviceStatusChanged(int deviceType, int deviceErrorCode);

        void onJoinConfConfirmMeetingInfo(boolean success, boolean needPassword, boolean needTerms);

        void onJoinConfConfirmMeetingStatus(boolean success, boolean needPassword);

        boolean onUserEvent(int type, long userId, int reserved);

        boolean onUserJoinEvent(List<Long> userIds);

        boolean onUserLeftEvent(List<Long> userIds);

        boolean onUserStatusChanged(int type, long userId, int reserved);

        void onWebinarNeedRegister(boolean isNeedRegister);
    }

    /** Ignores every event; subclasses override the ones they want. */
    public static class SimpleSDKConfUIListener implements ISDKConfUIListener {
        public boolean onConfStatusChanged(int status) {
            return true;
        }

        public boolean onConfStatusChanged2(int status, long result) {
            return true;
        }

        public void onJoinConfConfirmPasswordValidateResult(boolean success, boolean isWrongPassword) {
        }

        public void onAudioSourceTypeChanged(int type) {
        }

        public boolean onChatMessageReceived(String guid, long msgId, String content, long timeStamp, String senderId, String receiverId, long reserved) {
            return true;
        }

        public void onDeviceStatusChanged(int deviceType, int deviceErrorCode) {
        }

        public void onJoinConfConfirmMeetingInfo(boolean success, boolean needPassword, boolean needTerms) {
        }

        public void onJoinConfConfirmMeetingStatus(boolean success, boolean needPassword) {
        }

        public boolean onUserEvent(int type, long userId, int reserved) {
            return true;
        }

        public boolean onUserJoinEvent(List<Long> userIds) {
            return true;
        }

        public boolean onUserLeftEvent(List<Long> userIds) {
            return true;
        }

        public boolean onUserStatusChanged(int type, long userId, int reserved) {
            return true;
        }

        public void onWebinarNeedRegister(boolean isNeedRegister) {
        }
    }

    private static SdkConfUIBridge instance;
    private final ListenerList listeners = new ListenerList();

    public static synchronized SdkConfUIBridge getInstance() {
        if (instance == null) {
            instance = new SdkConfUIBridge();
        }
        return instance;
    }

    public void addListener(ISDKConfUIListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(ISDKConfUIListener listener) {
        listeners.removeListener(listener);
    }

    void notifyConfStatusChanged(int status) {
        for (IListener l : listeners.b()) {
            ((ISDKConfUIListener) l).onConfStatusChanged(status);
        }
    }

    void notifyChatMessage(ConfChatMessage message) {
        for (IListener l : listeners.b()) {
            ((ISDKConfUIListener) l).onChatMessageReceived(message.messageId, 0, message.content, message.timeStamp,
                    String.valueOf(message.senderId), String.valueOf(message.receiverId), 0);
        }
    }

    void notifyConfStatusChanged2(int status, long result) {
        for (IListener l : listeners.b()) {
            ((ISDKConfUIListener) l).onConfStatusChanged2(status, result);
        }
    }

    /**
     * Each listener gets its own copy of the ids, since listeners may filter them; then a user
     * event for each user (0 joined, 1 left).
     */
    void notifyUsers(boolean joined, List<Long> userIds) {
        for (IListener l : listeners.b()) {
            ISDKConfUIListener listener = (ISDKConfUIListener) l;
            if (joined) {
                listener.onUserJoinEvent(new ArrayList<>(userIds));
            } else {
                listener.onUserLeftEvent(new ArrayList<>(userIds));
            }
            for (long userId : userIds) {
                listener.onUserEvent(joined ? 0 : 1, userId, 0);
            }
        }
    }

    void notifyUserStatusChanged(int type, long userId) {
        for (IListener l : listeners.b()) {
            ((ISDKConfUIListener) l).onUserStatusChanged(type, userId, 0);
        }
    }

    void notifyJoinConfConfirmMeetingInfo(boolean success, boolean needPassword, boolean needTerms) {
        for (IListener l : listeners.b()) {
            ((ISDKConfUIListener) l).onJoinConfConfirmMeetingInfo(success, needPassword, needTerms);
        }
    }

    void notifyJoinConfConfirmMeetingStatus(boolean success, boolean needPassword) {
        for (IListener l : listeners.b()) {
            ((ISDKConfUIListener) l).onJoinConfConfirmMeetingStatus(success, needPassword);
        }
    }

    void notifyPasswordValidateResult(boolean success, boolean wrongPassword) {
        for (IListener l : listeners.b()) {
            ((ISDKConfUIListener) l).onJoinConfConfirmPasswordValidateResult(success, wrongPassword);
        }
    }

    /** GL tasks that video views ran to tear their renderers down. */
    public static int glRunTaskCount;

    public static void incrementGLRunTaskCount() {
        glRunTaskCount++;
    }
}
