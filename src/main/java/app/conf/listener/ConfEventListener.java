/*
 * Callbacks for conference events; the interface extends IListener so its instances can be held in
 * a ListenerList. ConfUiListener casts each stored listener to this type and calls these methods.
 * The per-user methods receive node ids, except onUserEventReceived and the join and leave lists,
 * which carry SDK user ids. Each ConfSessionState argument from ConfUiListener is its one shared
 * sessionState.
 */
package app.conf.listener;

import java.util.List;

import us.zoom.androidlib.util.IListener;

public interface ConfEventListener extends IListener {

    void onAudioSourceTypeChanged(int paramInt);

    void onChatMessage(ChatMessage paramChatMessage);

    void onConfNumberChanged(long paramLong);

    void onConfSessionReady(ConfSessionState paramConfSessionState);

    void onE2EKeyChanged(byte[] paramArrayOfByte);

    void onJoinConfirmResult(boolean paramBoolean, boolean passwordRequest, ConfSessionState paramConfSessionState);

    /**
     * reason is the mapped leave code, which defaults to 21 and is 100 for unmapped reasons;
     * subReason is the raw error code.
     */
    void onMeetingLeft(int reason, int subReason);

    void onMeetingLockedChanged(boolean isLocked);

    void onMicrophoneError(MicrophoneError paramMicrophoneError);

    void onRaiseHandChanged(long paramLong);

    void onRecordingStateChanged(boolean paramBoolean);

    void onSecondaryDeckUserChanged(long paramLong);

    void onUserAudioStatusChanged(long paramLong);

    void onUserAudioTypeChanged(long paramLong);

    void onUserEventReceived(long paramLong);

    void onUserMuteChanged(long paramLong);

    void onUserRoleChanged(long paramLong);

    void onUserShareStatusChanged(long paramLong);

    void onUserVideoOn(long paramLong);

    void onUserVideoStateChanged(long paramLong, boolean paramBoolean);

    void onUsersJoined(List<Long> paramList);

    void onUsersLeft(List<Long> paramList);

    void onVideoDeckUserChanged(long paramLong);

    void onWebinarRegisterRequired(ConfSessionState paramConfSessionState);

    void onWebinarRegistrationDone();
}
