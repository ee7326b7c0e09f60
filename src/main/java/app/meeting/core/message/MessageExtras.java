package app.meeting.core.message;

import java.util.List;

/** What a bot's template message (type 41) holds: its header and its lines. */
public class MessageExtras {
    public MessageHeader header;
    public List<MessageItem> items;
    /** The user opened its card's fold. */
    public boolean open;
}
