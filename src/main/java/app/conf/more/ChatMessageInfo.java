/*
 * Snapshot of one meeting chat message, copied field by field from a ConfChatMessage.
 * fromMessageId looks the message up by id in the ConfMgr singleton, optionally marks it read
 * there, and wraps it; the empty constructor leaves the defaults shown on the fields.
 */
package app.conf.more;

import android.text.TextUtils;

import com.belrozo.videobox.confapp.ConfChatMessage;
import com.belrozo.videobox.confapp.ConfMgr;

/**
 * meeting chat message metadata
 */
public class ChatMessageInfo {
    public String messageId = "";
    public String senderJid;
    public String receiverJid;


    public String senderName = "";
    public String receiverName = "";
    public long senderId;
    public long receiverId;
    public int toUser;
    public boolean selfSent;
    public long timeStamp;
    /**
     * Stays -1 only on instances built with the empty constructor.
     */
    public int msgType = -1;
    public String content = "";

    public ChatMessageInfo(final ConfChatMessage m) {
        String _msgId = m.getMessageID();
        long _senderId = m.getSenderID();
        String _senderName = m.getSenderDisplayName();
        long _receiverId = m.getReceiverID();
        String _receiverName = m.getReceiverDisplayName();
        String _content = m.getMessageContent();
        long _timeStamp = m.getTimeStamp();
        boolean _selfSent = m.isSelfSend();
        int msgType = m.getMsgType();


        String senderJid = m.getSenderJid();
        String receiverJid = m.getRecieverJid();


        messageId = _msgId;
        senderId = _senderId;
        receiverId = _receiverId;
        senderName = _senderName;
        receiverName = _receiverName;
        content = _content;
        timeStamp = _timeStamp;
        selfSent = _selfSent;
        this.msgType = msgType;
        // toUser is 1 for a message with a nonzero receiver id, else 0: receiverId 1234 gives 1,
        // receiverId 0 gives 0.
        toUser = _receiverId != 0 ? 1 : 0;


        this.senderJid = senderJid;
        this.receiverJid = receiverJid;
      

    }

    public ChatMessageInfo() {
    }

    /**
     * Returns null both for an empty id and for an id the conference does not know, so callers
     * cannot tell those cases apart. The read mark is set only once the message has been found.
     */
    public static ChatMessageInfo fromMessageId(final String messageId, boolean isMarkAsReaded) {
        if (TextUtils.isEmpty(messageId)) {
            return null;
        }
        ConfMgr confMgr= ConfMgr.getInstance();
        ConfChatMessage msg = confMgr.getChatMessageItemByID(messageId);

        if (null == msg) {
            return null;
        }
        if (isMarkAsReaded) {
            confMgr.setChatMessageAsReaded(messageId);
        }



        return new ChatMessageInfo(msg);
    }

}
