/*
 * Gives ConfEventListener a base class whose listed callbacks all have empty bodies, so a subclass
 * overrides only the events it handles and the rest are dropped. MeetingListenerRegistry builds
 * its bridge listener as an anonymous subclass of it. Callbacks of the interface not listed here
 * are not supplied by this class and must come from the interface itself or from the subclass.
 */
package app.meeting.events;

import app.conf.listener.ChatMessage;
import app.conf.listener.ConfEventListener;
import app.conf.listener.ConfSessionState;
import app.conf.listener.MicrophoneError;

public abstract class AbstractMeetingListener implements ConfEventListener {
    public AbstractMeetingListener() {
    }

    @Override
    public void onRaiseHandChanged(long userId) {
    }

    @Override
    public void onChatMessage(ChatMessage message) {
    }

    @Override
    public void onConfSessionReady(ConfSessionState confSessionState) {
    }

    @Override
    public void onSecondaryDeckUserChanged(long userId) {
    }

    /**
     * Both status codes are ignored here; a subclass that must react to leaving the meeting has to
     * override this.
     */
    @Override
    public void onMeetingLeft(int status, int subStatus) {
    }

    @Override
    public void onUserRoleChanged(long userId) {
    }

    @Override
    public void onMicrophoneError(MicrophoneError err) {
    }

    @Override
    public void onWebinarRegisterRequired(ConfSessionState confSessionState) {
    }

    @Override
    public void onUserVideoStateChanged(long userId, boolean isMuted) {
    }

    @Override
    public void onAudioSourceTypeChanged(int audioSourceType) {
    }

    @Override
    public void onUserAudioStatusChanged(long userId) {
    }


    @Override
    public void onJoinConfirmResult(boolean pre, boolean res, ConfSessionState confSessionState) {
    }

    @Override
    public void onUserShareStatusChanged(long userId) {
    }

    @Override
    public void onUserMuteChanged(long userId) {
    }

    /**
     * The key bytes are dropped unless a subclass overrides this.
     */
    @Override
    public void onE2EKeyChanged(byte[] e2eData) {
    }

    @Override
    public void onUserAudioTypeChanged(long userId) {
    }

    @Override
    public void onConfNumberChanged(long number) {
    }

    @Override
    public void onUserEventReceived(long userId) {
    }

    @Override
    public void onWebinarRegistrationDone() {
    }

    @Override
    public void onUserVideoOn(long userId) {
    }

    @Override
    public void onVideoDeckUserChanged(long userId) {
    }

    @Override
    public void onMeetingLockedChanged(boolean lock) {

    }
}
