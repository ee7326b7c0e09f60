/*
 * Fans out conference events to MeetingListener objects kept in the inherited items list. The
 * constructor registers one bridge listener with the ConfUiListener taken from SdkConfig's auth
 * provider; that bridge relays join, leave and recording events to each registered item in list
 * order.
 */
package app.meeting.events.impl;

import java.util.List;

import app.conf.listener.ConfUiListener;
import app.conf.listener.SdkConfig;
import app.meeting.events.AbstractMeetingListener;
import app.meeting.events.ListHolder;

public class MeetingListenerRegistry extends ListHolder<MeetingListenerRegistry.MeetingListener> {

    public static volatile MeetingListenerRegistry instance;
    /**
     * Built by the field initializer, which runs before the constructor body, so it already exists
     * when the constructor registers it.
     */
    public AbstractMeetingListener myListener = (new AbstractMeetingListener() {
        @Override
        public void onUsersJoined(List<Long> ids) {
            for (MeetingListenerRegistry.MeetingListener listener : items) {
                listener.onMembersJoined(ids);
            }

        }

        @Override
        public void onUsersLeft(List<Long> ids) {
            for (MeetingListenerRegistry.MeetingListener listener : items) {
                listener.onMembersLeft(ids);
            }
        }

        // The recording flag is passed on unchanged as the mute argument, so true in gives
        // onMuteChanged(true).
        @Override
        public void onRecordingStateChanged(boolean mute) {
            for (MeetingListenerRegistry.MeetingListener listener : items) {
                listener.onMuteChanged(mute);
            }
        }
    });

    /**
     * Double-checked lazy creation. The field is volatile, but the constructor is public, so
     * other code can still create further registries, each adding its own bridge listener.
     */
    public static MeetingListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (MeetingListenerRegistry.class) {
                if (instance == null) {
                    instance = new MeetingListenerRegistry();
                }
            }
        }
        return instance;
    }

    public MeetingListenerRegistry() {
        SdkConfig connector = SdkConfig.getInstance();

        ConfUiListener impl = (ConfUiListener) connector.getAuthProvider();

        impl.listeners.addListener(myListener);
    }

    /**
     * Callbacks a registered item receives; the ids list is handed on as the same object the
     * conference layer supplied.
     */
    public interface MeetingListener {
        void onMembersJoined(List<Long> ids);

        void onMembersLeft(List<Long> ids);

        void onMuteChanged(boolean mute);
    }
}
