package app.conf.more;

import android.content.Context;
import android.view.View;
import com.belrozo.videobox.view.IMMessageView;

/**
 * A row of the chat list: a message (type 0 received, 1 sent by me) or the date line above the
 * day's first message (type 10). itemId identifies a message row; date rows have 0.
 */
public class ChatMessageItem extends ChatMessageInfo {
    public long itemId;
    public int viewType;

    /** A message row. */
    public ChatMessageItem(ChatMessageInfo info) {
        messageId = info.messageId;
        senderJid = info.senderJid;
        receiverJid = info.receiverJid;
        senderName = info.senderName;
        receiverName = info.receiverName;
        senderId = info.senderId;
        receiverId = info.receiverId;
        toUser = info.toUser;
        selfSent = info.selfSent;
        timeStamp = info.timeStamp;
        msgType = info.msgType;
        content = info.content;
        itemId = messageId == null ? 0 : messageId.hashCode();
        viewType = selfSent ? 1 : 0;
    }

    /** The date row of the day of a time (ms). */
    public ChatMessageItem(long timeStamp) {
        this.timeStamp = timeStamp;
        viewType = 10;
    }

    /** The message's view (a long press offers to copy its text); a received one is headed by its sender's name. */
    public View bindView(Context context, View convertView, boolean showSender) {
        IMMessageView view = convertView instanceof IMMessageView ? (IMMessageView) convertView : new IMMessageView(context);
        view.setMessage(showSender ? senderName + ": " + content : content);
        view.f = content;
        return view;
    }
}
