// Stands in for the meeting SDK's messenger engine (com.belrozo.videobox.ptapp.mm.ZoomChatSession), which no registry serves.
package com.belrozo.videobox.ptapp.mm;

import java.util.List;

/** A conversation of the messenger: with one contact, or in a group; its messages live in the messenger. */
public class ZoomChatSession {

    private final String sessionId;
    private final ZoomGroup group;
    private final ZoomMessenger messenger;

    ZoomChatSession(String sessionId, ZoomGroup group, ZoomMessenger messenger) {
        this.sessionId = sessionId;
        this.group = group;
        this.messenger = messenger;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isGroup() {
        return group != null;
    }

    /** The group of a group conversation, else null. */
    public ZoomGroup getSessionGroup() {
        return group;
    }

    /** The contact of a one-to-one conversation, else null. */
    public ZoomBuddy getSessionBuddy() {
        return group != null ? null : messenger.getBuddyWithJID(sessionId);
    }

    /** The messages, oldest first. */
    public List<ZoomMessage> getMessages() {
        return messenger.messagesOf(sessionId);
    }

    public ZoomMessage getMessageById(String messageId) {
        for (ZoomMessage message : getMessages()) {
            if (message.messageId.equals(messageId)) {
                return message;
            }
        }
        return null;
    }

    public boolean isMessageMarkUnread(String messageId) {
        ZoomMessage message = getMessageById(messageId);
        return message != null && message.unread;
    }

    /** Starts the download of a message's file: true when the message has a file to fetch. */
    public boolean downloadFileForMessage(String messageId) {
        ZoomMessage message = getMessageById(messageId);
        if (message == null || message.kind == ZoomMessage.KIND_TEXT) {
            return false;
        }
        if (message.fileTransferInfo == null) {
            message.fileTransferInfo = new ZoomMessage.FileTransferInfo();
        }
        message.fileTransferInfo.state = 10;
        return true;
    }

    /** A picture's preview is fetched at once when the messenger downloads pictures itself. */
    public void checkAutoDownloadForMessage(String messageId) {
        downloadFileForMessage(messageId);
    }

    public boolean deleteLocalMessage(String messageId) {
        return messenger.messagesOf(sessionId).remove(getMessageById(messageId));
    }

    public ZoomMessage getMessageByXMPPGuid(String guid) {
        return getMessageById(guid);
    }

    public boolean markMessageAsUnread(String messageId) {
        ZoomMessage message = getMessageById(messageId);
        if (message == null) {
            return false;
        }
        message.unread = true;
        return true;
    }

    public boolean starMessage(String messageId) {
        if (getMessageById(messageId) == null) {
            return false;
        }
        messenger.starMessage(sessionId, messageId, true);
        return true;
    }

    public boolean discardStarMessage(String messageId) {
        messenger.starMessage(sessionId, messageId, false);
        return true;
    }
}
