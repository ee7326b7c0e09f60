package app.meeting.contacts;

import app.chat.view.message.list.MessageItem;

/** A message row's item with its starred state, bubble style and the names the starred list shows. */
public class MMMessageItem extends MessageItem {
    public boolean starred;
    public int messageType;
    public int bubbleStyle;
    public int messageState;
    public long messageTime;
    public String fromJid;
    public String fromScreenName;
}
