// Stands in for the meeting SDK's in-meeting chat message (com.belrozo.videobox.confapp.ConfChatMessage), which no registry serves.
package com.belrozo.videobox.confapp;

/**
 * One chat message of the meeting in progress; a receiver id of 0 means it went to everyone.
 */
public class ConfChatMessage {

    final String messageId;
    final long senderId;
    final String senderName;
    final long receiverId;
    final String receiverName;
    final String content;
    final long timeStamp;
    final boolean selfSend;

    ConfChatMessage(String messageId, CmmUser sender, CmmUser receiver, String content, boolean selfSend) {
        this.messageId = messageId;
        this.senderId = sender.nodeId;
        this.senderName = sender.screenName;
        this.receiverId = receiver == null ? 0 : receiver.nodeId;
        this.receiverName = receiver == null ? null : receiver.screenName;
        this.content = content;
        this.timeStamp = System.currentTimeMillis();
        this.selfSend = selfSend;
    }

    public String getMessageID() {
        return messageId;
    }

    public long getSenderID() {
        return senderId;
    }

    public String getSenderDisplayName() {
        return senderName;
    }

    public long getReceiverID() {
        return receiverId;
    }

    public String getReceiverDisplayName() {
        return receiverName;
    }

    public String getMessageContent() {
        return content;
    }

    /** Milliseconds since the epoch. */
    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isSelfSend() {
        return selfSend;
    }

    /** 0: to everyone; 3: to one participant. */
    public int getMsgType() {
        return receiverId == 0 ? 0 : 3;
    }

    /** The sender's messenger JID; the stand-in's participants have none. */
    public String getSenderJid() {
        return null;
    }

    public String getRecieverJid() {
        return null;
    }

}
