// Stands in for the meeting SDK's messenger event hub (com.belrozo.videobox.ptapp.ZoomMessengerUI), which no registry serves.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import java.util.ArrayList;
import java.util.List;

/** Tells the messenger screens what the messenger engine did: group results, session list, downloads, unshared files. */
public class ZoomMessengerUI {

    /** A messenger screen's listener. */
    public interface IZoomMessengerUIListener {
        void onGroupAction(int result, GroupAction action);

        void onNotify_ChatSessionListUpdate();

        void onConnectionStatus(boolean good);

        void onConfirmFileDownloaded(String sessionId, String msgId, int result);

        void onConfirmPreviewPicFileDownloaded(String sessionId, String msgId, int result);

        void onMessageRevoked(String sessionId, String msgId, boolean revoked);

        void onMessengerSignedOut();

        void onSearchBuddyByKey(String key, int result);

        void onBuddyGroupAdded(String xmppGroupId);

        void onFileUnshared(String fileId);

        /** A contact was added, changed or removed. */
        default void onBuddyListUpdated() {
        }

        /** The service sent the members of a group whose members were not on the device. */
        default void onGroupMembersSynced(String groupId) {
        }
    }

    /** A listener that ignores every event; screens override the ones they handle. */
    public static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        @Override
        public void onGroupAction(int result, GroupAction action) {
        }

        @Override
        public void onNotify_ChatSessionListUpdate() {
        }

        @Override
        public void onConnectionStatus(boolean good) {
        }

        @Override
        public void onConfirmFileDownloaded(String sessionId, String msgId, int result) {
        }

        @Override
        public void onConfirmPreviewPicFileDownloaded(String sessionId, String msgId, int result) {
        }

        @Override
        public void onMessageRevoked(String sessionId, String msgId, boolean revoked) {
        }

        @Override
        public void onMessengerSignedOut() {
        }

        @Override
        public void onSearchBuddyByKey(String key, int result) {
        }

        @Override
        public void onBuddyGroupAdded(String xmppGroupId) {
        }

        @Override
        public void onFileUnshared(String fileId) {
        }
    }

    private static ZoomMessengerUI instance;
    private final List<IZoomMessengerUIListener> listeners = new ArrayList<>();

    public static synchronized ZoomMessengerUI getInstance() {
        if (instance == null) {
            instance = new ZoomMessengerUI();
        }
        return instance;
    }

    public void addListener(IZoomMessengerUIListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IZoomMessengerUIListener listener) {
        listeners.remove(listener);
    }

    public void notifyGroupAction(int result, GroupAction action) {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            l.onGroupAction(result, action);
        }
    }

    public void notifyChatSessionListUpdate() {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            l.onNotify_ChatSessionListUpdate();
        }
    }

    public void notifyConnectionStatus(boolean good) {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            l.onConnectionStatus(good);
        }
    }

    public void notifyFileDownloaded(String sessionId, String msgId, int result, boolean preview) {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            if (preview) {
                l.onConfirmPreviewPicFileDownloaded(sessionId, msgId, result);
            } else {
                l.onConfirmFileDownloaded(sessionId, msgId, result);
            }
        }
    }

    public void notifyMessageRevoked(String sessionId, String msgId, boolean revoked) {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            l.onMessageRevoked(sessionId, msgId, revoked);
        }
    }

    public void notifyMessengerSignedOut() {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            l.onMessengerSignedOut();
        }
    }

    public void notifySearchBuddyByKey(String key, int result) {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            l.onSearchBuddyByKey(key, result);
        }
    }

    public void notifyBuddyGroupAdded(String xmppGroupId) {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            l.onBuddyGroupAdded(xmppGroupId);
        }
    }

    public void notifyBuddyListUpdated() {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            l.onBuddyListUpdated();
        }
    }

    public void notifyGroupMembersSynced(String groupId) {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            l.onGroupMembersSynced(groupId);
        }
    }

    public void notifyFileUnshared(String fileId) {
        for (IZoomMessengerUIListener l : new ArrayList<>(listeners)) {
            l.onFileUnshared(fileId);
        }
    }
}
