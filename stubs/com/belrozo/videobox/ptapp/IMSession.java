// Stands in for the meeting SDK's one-to-one chat session (com.belrozo.videobox.ptapp.IMSession), which no registry serves.
package com.belrozo.videobox.ptapp;

import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;

/** A chat with one contact: its unread messages are those the messenger's chat with the contact holds unread. */
public class IMSession {
    private final String jid;

    IMSession(String jid) {
        this.jid = jid;
    }

    public int getUnreadMessageCount() {
        ZoomChatSession session = PTApp.getInstance().getZoomMessenger().getSessionById(jid);
        int count = 0;
        for (ZoomMessage message : session == null ? java.util.Collections.<ZoomMessage>emptyList() : session.getMessages()) {
            count += message.unread ? 1 : 0;
        }
        return count;
    }
}
