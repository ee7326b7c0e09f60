// Stands in for the meeting SDK's Q&A event hub (com.belrozo.videobox.confapp.qa.ZoomQAUI), which no registry serves.
package com.belrozo.videobox.confapp.qa;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;

/**
 * Tells the Q&A screens what changed in ZoomQAComponent.
 */
public class ZoomQAUI {

    public interface IZoomQAUIListener extends IListener {
        void notifyConnectResult(boolean success);

        void onAddQuestion(String questionId, boolean fromSelf);

        void onAddAnswer(String questionId, boolean isUserLiving);

        void onAnswerSenderNameChanged(String questionId, String senderId);

        void onQuestionMarkedAsAnswered(String questionId);

        void onQuestionMarkedAsDismissed(String questionId);

        void onReceiveQuestion(String questionId);

        void onReceiveAnswer(String questionId);

        void onRefreshQAUI();

        void onReopenQuestion(String questionId);

        void onUserLivingReply(String questionId);

        void onUpvoteQuestion(String questionId, boolean fromSelf);

        void onRevokeUpvoteQuestion(String questionId, boolean fromSelf);

        void onUserRemoved(String userId);

        void onWebinarAttendeeRaisedHand(long userId);

        void onWebinarAttendeeLowerHand(long userId);
    }

    /** Ignores every event; subclasses override the ones they want. */
    public static class SimpleZoomQAUIListener implements IZoomQAUIListener {
        public void notifyConnectResult(boolean success) {
        }

        public void onAddQuestion(String questionId, boolean fromSelf) {
        }

        public void onAddAnswer(String questionId, boolean isUserLiving) {
        }

        public void onAnswerSenderNameChanged(String questionId, String senderId) {
        }

        public void onQuestionMarkedAsAnswered(String questionId) {
        }

        public void onQuestionMarkedAsDismissed(String questionId) {
        }

        public void onReceiveQuestion(String questionId) {
        }

        public void onReceiveAnswer(String questionId) {
        }

        public void onRefreshQAUI() {
        }

        public void onReopenQuestion(String questionId) {
        }

        public void onUserLivingReply(String questionId) {
        }

        public void onUpvoteQuestion(String questionId, boolean fromSelf) {
        }

        public void onRevokeUpvoteQuestion(String questionId, boolean fromSelf) {
        }

        public void onUserRemoved(String userId) {
        }

        public void onWebinarAttendeeRaisedHand(long userId) {
        }

        public void onWebinarAttendeeLowerHand(long userId) {
        }
    }

    private static ZoomQAUI instance;
    private final ListenerList listeners = new ListenerList();

    public static synchronized ZoomQAUI getInstance() {
        if (instance == null) {
            instance = new ZoomQAUI();
        }
        return instance;
    }

    public void addListener(IZoomQAUIListener listener) {
        listeners.addListener(listener);
    }

    public void removeListener(IZoomQAUIListener listener) {
        listeners.removeListener(listener);
    }

    public IZoomQAUIListener[] all() {
        IListener[] list = listeners.b();
        IZoomQAUIListener[] out = new IZoomQAUIListener[list.length];
        for (int i = 0; i < list.length; i++) {
            out[i] = (IZoomQAUIListener) list[i];
        }
        return out;
    }
}
