/*
 * Asks the messenger to resend a failed chat message, then looks that message up again by session
 * and id. If it is found, the message is handed to the list view and the list's adapter is told to
 * redraw.
 */
package app.meeting.contacts;

import android.content.DialogInterface;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.view.mm.MMMessageListView;

/** Sends a failed message again and shows its new state. */
public class ResendConfirmListener implements DialogInterface.OnClickListener {

    public final MMMessageListView listView;
    public final ChatMessage message;

    public ResendConfirmListener(MMMessageListView listView, ChatMessage message) {
        this.listView = listView;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PTApp.getInstance().getZoomMessenger().resendMessage(message.sessionId, message.messageId);
        // The lookup comes after the resend, so the message read here carries whatever state the
        // resend gave it.
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(message.sessionId);
        ZoomMessage zoomMessage = session == null ? null : session.getMessageById(message.messageId);
        // Nothing is refreshed when the session or the message can no longer be found.
        if (zoomMessage != null) {
            listView.a0(zoomMessage);
            listView.b.notifyDataSetChanged();
        }
    }
}
